/*
 * Lists a branch's problems as rows with a category icon, title, price, description, a progress
 * bar of the paid share and an optional divider. The number of rows is set from outside through
 * setItemCount once the list has two or more problems. setDividerVisibility and the lazy-loading
 * flag are plain state that the caller sets. Clicks pass the problem to the
 * RelatedProblemOnItemClickListener.
 */
package ir.garmetix.client.Adapters;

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
import ir.garmetix.client.CustomViews.GarmetixIconTextView;
import ir.garmetix.client.Interfaces.RelatedProblemOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.R;

import java.util.List;

public class BranchProblemRecyclerViewAdapter extends RecyclerView.Adapter {
    List<Problem> mData;
    RelatedProblemOnItemClickListener listener;
    Context context;
    /**
     * Only beginLazyLoading, endLazyLoading and isLazyLoading touch this flag, and the adapter
     * never reads it while binding, so its meaning rests with the callers.
     */
    private boolean LazyLoading = false;
    /**
     * Row count used once mData has two or more entries; it starts at 0.
     */
    private int count = 0;
    private boolean isGone = false;

    public BranchProblemRecyclerViewAdapter(Context context, List<Problem> mData, RelatedProblemOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_branch_problem_rows, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Problem problem = mData.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;

        // Unlike the category adapter, any non-empty fontIcon is rendered, without checking it
        // against an icon list.
        holder.problemIcon.setText(problem.problemCategory.fontIcon != null && !problem.problemCategory.fontIcon.equals("") ? Html.fromHtml(problem.problemCategory.fontIcon).toString() : "");
        holder.ProblemTitle.setText(problem.problemTitle);

        // A null equalPrice shows the fallback label instead of a formatted amount.
        holder.ProblemPrice.setText(problem.equalPrice != null ? String.format("%s تومان", App.addComma(String.valueOf(problem.equalPrice))) : "بدون مبلغ");
        holder.problemDescription.setText(problem.problemDesc != null && !problem.problemDesc.equals("") ? problem.problemDesc : "بدون توضیحات");
        if (!App.isRtl(context)) {
            holder.percentBar.setScaleX(-1F);
        }
        // Stays 0 when getPrice() is 0, which avoids dividing by zero. For example, paidPrice
        // 100,000 of a price of 400,000 gives 10,000,000 / 400,000 = 25.0, so 25.
        int percentage = 0;
        if (problem.getPrice() != 0) {
            double exactPercentage = ((problem.paidPrice * 100L) / (double) problem.getPrice());

            percentage = (int) Math.round(exactPercentage);
        }
        holder.percentBar.setProgress(percentage);
        // With isGone set no row has a divider; otherwise only the first row shows it.
        if (isGone)
            holder.divider.setVisibility(View.GONE);
        else if (i == 0)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
        // Passes the problem, the clicked view, that view's id, and null as the last argument.
        holder.root.setOnClickListener(view -> listener.onClick(problem, view, view.getId(), null));
    }

    /**
     * Stores the row count and returns it unchanged; it does not notify, so the list changes only
     * on a later notify call.
     */
    public int setItemCount(int count) {
        this.count = count;
        return count;
    }

    /**
     * Takes effect on the next bind, since no rebind is triggered here.
     */
    public void setDividerVisibility(boolean hide) {
        isGone = hide;
    }

    @Override
    public int getItemCount() {
        // With fewer than two problems the real size is used; otherwise count decides, so count
        // must not exceed mData.size() or onBindViewHolder would ask for a missing index.
        if (mData.size() < 2)
            return mData.size();
        return count;
    }

    public boolean isLazyLoading() {
        return LazyLoading;
    }

    public void endLazyLoading() {
        LazyLoading = false;
    }

    public void beginLazyLoading() {
        LazyLoading = true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        GarmetixIconTextView problemIcon;
        TextView ProblemTitle;
        TextView ProblemPrice;
        TextView btnDetails;
        TextView problemDescription;
        ProgressBar percentBar;
        ConstraintLayout root;
        TextView divider;

        ViewHolder(View itemView) {
            super(itemView);

            problemIcon = itemView.findViewById(R.id.problemIcon);
            ProblemTitle = itemView.findViewById(R.id.ProblemTitle);
            ProblemPrice = itemView.findViewById(R.id.ProblemPrice);
            btnDetails = itemView.findViewById(R.id.btnDetails);
            problemDescription = itemView.findViewById(R.id.problemDescription);
            percentBar = itemView.findViewById(R.id.percentBar);
            root = itemView.findViewById(R.id.root);
            divider = itemView.findViewById(R.id.divider);


        }
    }
}
