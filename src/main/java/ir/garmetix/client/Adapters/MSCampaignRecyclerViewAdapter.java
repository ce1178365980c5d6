/*
 * Shows ProblemCategory items in a RecyclerView, one row per category with an icon and a title.
 * onCreateViewHolder inflates a single row layout, and onBindViewHolder fills it and forwards taps
 * to the listener. The list from the constructor is kept as given and returned by getList, so
 * changes to it show only after the RecyclerView is notified.
 */
package ir.garmetix.client.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.MSCampaignOnItemClickListener;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.R;

import java.util.List;

public class MSCampaignRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    MSCampaignOnItemClickListener listener;
    List<ProblemCategory> mData;


    public MSCampaignRecyclerViewAdapter(Context context, List<ProblemCategory> mData,MSCampaignOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.ms_campaign_child_rows, parent, false);
        return new ViewHolder(view);
        
    }
    public List<ProblemCategory> getList(){
        
        return mData;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ProblemCategory category =mData.get(position);

        ViewHolder h = (ViewHolder) holder;

        // The icon is the HTML-decoded fontIcon, or empty text when fontIcon is null or empty.
        h.icon.setText(category.fontIcon!=null && !category.fontIcon.equals("")?Html.fromHtml(category.fontIcon).toString():"");
        h.title.setText(category.categoryTitle);

        // A tap passes the category, the tapped view, this row's ProgressBar and the category's
        // index, found by indexOf when the tap happens.
        h.root.setOnClickListener(view -> listener.onClick(category,view,h.progress,mData.indexOf(category)));


        // Rows are mirrored with a negative X scale in non-RTL layout directions.
        if(!App.isRtl(context))
            h.root.setScaleX(-1);

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, found once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout root;
        TextView title;
        TextView icon;
        ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            progress = itemView.findViewById(R.id.progress);

        }
    }

}
