/*
 * Shows a tree of ProblemCategory items: categories that have children appear as expandable rows,
 * and the others as tappable leaf rows. Each expandable row gets its own nested ExpandableAdapter
 * over item.inverseParent, so deeper levels are drawn by this same code inside a child
 * RecyclerView. That child list is added to the row or removed from it on each tap. Leaf taps at
 * every depth reach the one listener passed down. If a RecyclerView was set through
 * setRecyclerViewForScrollingToPosition, it is scrolled to the tapped row after each toggle.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.R;

import java.util.List;

public class ExpandableAdapter extends RecyclerView.Adapter {
    Context context;
    private List<ProblemCategory> mData;
    AdapterOnItemClickListener listener;
    RecyclerView.RecycledViewPool mSharedPool = new RecyclerView.RecycledViewPool();
    RecyclerView recyclerView;

    public ExpandableAdapter(Context ctx,List<ProblemCategory> mData, AdapterOnItemClickListener listener) {
        context = ctx;
        this.mData = mData;
        this.listener = listener;
    }

    public void setRecyclerViewForScrollingToPosition(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        ProblemCategory item = mData.get(position);
        // Type 0 means inverseParent holds at least one child; type 1 means a leaf, which includes
        // a null list. For example, a category with two children is type 0 and one with an empty
        // list is type 1.
        return (item.inverseParent != null && item.inverseParent.size() > 0) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int lay_res = viewType == 0 ? R.layout.all_cat_rows : R.layout.all_cat_child_rows;
        View v = LayoutInflater.from(context).inflate(lay_res, parent, false);
        // The view type picks both the layout and the holder class, and onBindViewHolder relies on
        // this pairing when it casts the holder.
        return viewType == 0 ? new ExpandableViewHolder(v, context) : new ChildViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProblemCategory item = mData.get(position);

        if (getItemViewType(position) == 0){
            //parent cats

            final ExpandableViewHolder exp_holder = (ExpandableViewHolder) holder;

            exp_holder.title.setText(item.categoryTitle);

            // A new nested adapter is built on every bind with the same listener, so a leaf tap at
            // any depth reports the position within its own level's list. Stable ids come from
            // categoryId through getItemId.
            ExpandableAdapter adapter = new ExpandableAdapter(context, item.inverseParent, listener);
            adapter.setHasStableIds(true);
            exp_holder.child_recycler.setAdapter(adapter);

            exp_holder.itemView.setOnClickListener(v -> {
                // Expanding adds child_recycler to child_base_layout and collapsing removes it;
                // the holder's isExpanded flag records which state it is in.
                if (exp_holder.isExpanded) exp_holder.child_base_layout.removeView(exp_holder.child_recycler);
                else{
                    exp_holder.child_base_layout.addView(exp_holder.child_recycler);
                }

                exp_holder.isExpanded = !exp_holder.isExpanded;

                if (recyclerView != null){
                    // The scroll is posted so that it runs after the layout pass caused by adding
                    // or removing the child list; it uses the position captured at bind time.
                    recyclerView.post(()->{
                        recyclerView.scrollToPosition(position);
                    });
                }
            });
        }
        else{
            //children cats

            final ChildViewHolder child_holder = (ChildViewHolder) holder;

            child_holder.title.setText(item.categoryTitle);

            child_holder.icon.setText(item.fontIcon != null && !item.fontIcon.equals("") ? Html.fromHtml(item.fontIcon).toString() : "");

            // The leaf's position is the one captured at bind time, counted within the list this
            // adapter was built over.
            child_holder.itemView.setOnClickListener(v -> listener.onClick(item, child_holder.itemView, position));

            // Mirrors the leaf row with scaleX -1 when App.isRtl returns false, the same way the
            // child grid is mirrored in ExpandableViewHolder.
            if (!App.isRtl(context))
                child_holder.cat_child_root.setScaleX(-1f);
        }
    }

    @Override
    public long getItemId(int position) {
        // The categoryId serves as the stable id that nested adapters switch on with
        // setHasStableIds(true).
        return mData.get(position).categoryId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
