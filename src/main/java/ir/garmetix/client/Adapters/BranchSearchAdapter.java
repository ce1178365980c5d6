/*
 * Shows a list of BranchModel items as single-title rows in a RecyclerView and reports a tap on a
 * row's title to the listener given at construction. The adapter reads the list by position, and
 * setItems swaps in a whole new list, after which every row is drawn again.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.R;

import java.util.List;

public class BranchSearchAdapter extends RecyclerView.Adapter{

    Context context;
    private List<BranchModel> mData;
    OnItemClickListener<BranchModel> listener;

    public BranchSearchAdapter(Context ctx,List<BranchModel> mData, OnItemClickListener<BranchModel> listener) {
        context = ctx;
        this.mData = mData;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * rather than updated item by item.
     */
    public void setItems(List<BranchModel> items){
        this.mData = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.branch_search_rows, parent, false);
        return new BranchViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BranchViewHolder, whatever the view
        // type.
        BranchModel item = mData.get(position);
        final BranchViewHolder branchHolder = (BranchViewHolder) holder;

        branchHolder.title.setText(item.name);

        // The listener gets the item, the tapped title view and the position captured at bind
        // time; the fourth argument is always null here.
        branchHolder.title.setOnClickListener(v ->
                listener.onClick(item, branchHolder.title, position, null));
    }

    @Override
    public long getItemId(int position) {
        // Returns the branch's branchId; RecyclerView only uses this id when stable ids are turned
        // on for the adapter.
        return mData.get(position).branchId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class BranchViewHolder extends RecyclerView.ViewHolder{
        TextView title;

        BranchViewHolder(View v, Context ctx){
            super(v);

            title = v.findViewById(R.id.cat_child_title);
        }
    }
}
