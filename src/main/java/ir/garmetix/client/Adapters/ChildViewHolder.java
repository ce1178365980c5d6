/*
 * Holds the title, icon and root layout of a leaf category row, looked up once when
 * ExpandableAdapter creates the holder so that each bind can reuse them.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.R;

class ChildViewHolder extends RecyclerView.ViewHolder{
    TextView title;
    TextView icon;
    ViewGroup cat_child_root;

    ChildViewHolder(View v, Context ctx){
        super(v);

        title = v.findViewById(R.id.cat_child_title);
        icon = v.findViewById(R.id.cat_child_icon);
        cat_child_root = v.findViewById(R.id.cat_child_root);
    }
}
