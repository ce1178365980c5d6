/*
 * Shows each related Problem with its category icon, title, description, a Jalali date and an
 * optional price, and forwards row clicks to a RelatedProblemOnItemClickListener. The list is held
 * by reference as passed to the constructor.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.RelatedProblemOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.util.List;

public class RelatedProblemRecyclerViewAdapter extends RecyclerView.Adapter {
    Context context;
    List<Problem> mData;
    RelatedProblemOnItemClickListener listener;

    public RelatedProblemRecyclerViewAdapter(Context context, List<Problem> data, RelatedProblemOnItemClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_related_problem_rows, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Problem problem = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The fontIcon string is parsed as HTML and flattened to text; a null or empty fontIcon
        // gives an empty icon.
        viewHolder.icon.setText(Html.fromHtml(problem.problemCategory.fontIcon != null && !problem.problemCategory.fontIcon.equals("") ? problem.problemCategory.fontIcon : "").toString());
        viewHolder.txtDate.setText("");

        viewHolder.problemTitle.setText(problem.problemTitle);
        viewHolder.problemDesc.setText(problem.problemDesc);
        // createDate is converted by Util.miladiToJalali, then its digits are replaced by
        // App.persianDigit.
        viewHolder.txtDate.setText(App.persianDigit(Util.miladiToJalali(problem.createDate)));
        // When equalPrice is set, it is turned into a string, grouped by App.addComma and placed
        // into the fixed price template; a null price leaves the text empty.
        viewHolder.price.setText(problem.equalPrice != null ? String.format("مبلغ : %s تومان", App.addComma(String.valueOf(problem.equalPrice))) : "");
        // The listener receives the clicked view's id as its third argument and null as its
        // fourth.
        viewHolder.problemDetailsRoot.setOnClickListener(view -> listener.onClick(problem, view, view.getId(), null));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView icon, txtDate, problemTitle, problemDesc, price;
        ViewGroup problemDetailsRoot;
        ProgressBar progress;

        /**
         * Finds every row view by id once per holder, so binding only fills in values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            problemDetailsRoot = itemView.findViewById(R.id.problemDetailsRoot);
            icon = itemView.findViewById(R.id.relatedProblemIcon);
            txtDate = itemView.findViewById(R.id.txtDate);
            problemTitle = itemView.findViewById(R.id.problemTitle);
            problemDesc = itemView.findViewById(R.id.problemDesc);
            price = itemView.findViewById(R.id.price);
            progress = itemView.findViewById(R.id.progress);

        }
    }
}
