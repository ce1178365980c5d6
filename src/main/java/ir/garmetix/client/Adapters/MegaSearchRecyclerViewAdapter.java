/*
 * Lists Problem search results in a RecyclerView with one row layout. Each row shows the creation
 * date, category icon, title, branch, description, paid and total amounts and a progress bar, and
 * a tap forwards the problem and its bound position to the listener. getList returns the same list
 * the adapter reads, and callers can set and read a lazy-loading flag that binding ignores.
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
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.util.List;

public class MegaSearchRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    private boolean LazyLoading=false;
    OnItemClickListener<Problem> listener;
    List<Problem> mData;


    public MegaSearchRecyclerViewAdapter(Context context, List<Problem> mData,OnItemClickListener<Problem> listener) {
        this.context = context;
        this.mData = mData;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mega_search_problem_rows, parent, false);
        return new ViewHolder(itemView);
        
    }
    public List<Problem> getList(){
        
        return mData;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Problem problem =mData.get(position);

        ViewHolder h = (ViewHolder) holder;


        // The date is passed through Util.miladiToJalali before display.
        h.txtCreateDate.setText(Util.miladiToJalali(problem.createDate));
        // A null or empty fontIcon sets empty text so a reused row loses its old icon.
        h.problemIcon.setText(problem.problemCategory.fontIcon!=null&& !problem.problemCategory.fontIcon.equals("")?Html.fromHtml(problem.problemCategory.fontIcon).toString():"");
        h.txtProblemTitle.setText(problem.problemTitle);
        h.txtBranchName.setText(problem.branch.name);
        h.txtProblemDescription.setText(problem.problemDesc);

        // payPrice is getPrice minus availablePrice, e.g. price 80000 with 20000 still available
        // gives 60000.
        int payPrice = problem.getPrice() - problem.availablePrice;

        // Both amounts are comma grouped with a toman suffix, and the total line adds a leading
        // "from" label.
        h.txtPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(payPrice))));
                h.txtTotalPrice.setText(String.format("از %s تومان", App.addComma(String.valueOf(problem.getPrice()))));


        // With 60000 paid of 80000, 6000000 / 80000.0 gives 75; the 100L widens to long first, and
        // a zero price gives 0 instead of dividing.
        int percent = 0;
        if (problem.getPrice() == 0)
            percent = 0;
        else
            percent = (int) Math.round((payPrice * 100L) / (double)problem.getPrice());

        // Done status overrides the computed value with 100.
        if (problem.problemStatusId == ProblemStatusEnum.Done.getNumber())
            percent = 100;

        // In non-RTL layouts the bar gets a negative X scale.
        if (!App.isRtl(context))
            h.percentBar.setScaleX(-1);
        h.percentBar.setProgress(percent);
        // The position is the one captured at bind time, and the fourth argument is always null
        // here.
        h.rootStatus.setOnClickListener(view -> listener.onClick(problem,view,position,null));


    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The flag is only stored here; nothing in the adapter reads it.
     */
    public boolean isLazyLoading() {
        return LazyLoading;
    }

    public void endLazyLoading() {
        LazyLoading = false;
    }

    public void beginLazyLoading() {
        LazyLoading = true;
    }

    /**
     * Child views are found once when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootStatus;
        TextView txtCreateDate;
        GarmetixIconTextView problemIcon;
        TextView txtProblemTitle;
        TextView txtBranchName;
        TextView txtProblemDescription;
        TextView txtPayPrice;
        TextView txtTotalPrice;
        ProgressBar percentBar;
        TextView details;


        ViewHolder(View itemView) {
            super(itemView);

            rootStatus = itemView.findViewById(R.id.rootStatus);
            txtCreateDate = itemView.findViewById(R.id.txtCreateDate);
            problemIcon = itemView.findViewById(R.id.problemIcon);
            txtProblemTitle = itemView.findViewById(R.id.txtProblemTitle);
            txtBranchName = itemView.findViewById(R.id.txtBranchName);
            txtProblemDescription = itemView.findViewById(R.id.txtProblemDescription);
            txtPayPrice = itemView.findViewById(R.id.txtPayPrice);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);
            percentBar = itemView.findViewById(R.id.percentBar);
            details = itemView.findViewById(R.id.details);


        }
    }



}
