/*
 * Prepares an expandable category row: it finds the title, the progress bar and the child
 * container, and gives the child RecyclerView a two-column grid. It then detaches the child list
 * from its container, so each new row starts collapsed and isExpanded starts false. Expanding the
 * row later means adding child_recycler back into child_base_layout.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.R;

class ExpandableViewHolder extends RecyclerView.ViewHolder{
    TextView title;
    ProgressBar progress;
    ViewGroup child_base_layout;
    RecyclerView child_recycler;
    boolean isExpanded = false;

    ExpandableViewHolder(View v, Context ctx){
        super(v);

        title = v.findViewById(R.id.cat_title);
        progress = v.findViewById(R.id.progress);
        child_base_layout = v.findViewById(R.id.child_base_layout);
        // child_recycler has to be looked up before it is removed below, because once detached it
        // can no longer be found under child_base_layout.
        child_recycler = child_base_layout.findViewById(R.id.child_recycler);
        final int grid_count = 2;
        GridLayoutManager manager = new GridLayoutManager(ctx, grid_count);
        child_recycler.setLayoutManager(manager);
        if (!App.isRtl(ctx))
            child_recycler.setScaleX(-1f);
        // Leaves the row collapsed, which matches the initial isExpanded value of false.
        child_base_layout.removeView(child_recycler);
    }
}
