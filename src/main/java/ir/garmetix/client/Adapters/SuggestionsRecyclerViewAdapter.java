/*
 * Binds each Problem in a list to one suggestion row and forwards row taps to a
 * SuggestionOnItemClickListener. The list is held by reference, so getItemCount and
 * onBindViewHolder always read its current contents. A row shows the category icon, title, branch,
 * description, the available and total prices, and a bar of how much of the price is available.
 * ViewHolder looks up a row's views once when the row is inflated, and each bind only fills them.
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
import ir.garmetix.client.Interfaces.SuggestionOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class SuggestionsRecyclerViewAdapter extends RecyclerView.Adapter {
    
    /**
     * colors holds the drawables still to be handed out in the current round; recycle holds those
     * already used.
     */
    private Stack<Integer> colors, recycle;
    
    Context context;
    List<Problem> mData;
    SuggestionOnItemClickListener listener;
    
    public SuggestionsRecyclerViewAdapter(Context context, List<Problem> mData, SuggestionOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.suggestions_recycler_rows, viewGroup, false);
        return new ViewHolder(item);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Problem problem = mData.get(position);
        ViewHolder h = ((ViewHolder) holder);
        // The icon string goes through Html.fromHtml so HTML entities become the font glyph; a
        // null or empty fontIcon leaves the icon blank.
        h.problemIcon.setText(problem.problemCategory.fontIcon != null && !problem.problemCategory.fontIcon.equals("") ? Html.fromHtml(problem.problemCategory.fontIcon).toString() : "");
        h.txtProblemTitle.setText(problem.problemTitle);
        h.txtBranchName.setText(problem.branch.name);
        h.txtProblemDescription.setText(problem.problemDesc);
        // Prices are shown with thousands separators from App.addComma and the toman currency
        // word.
        h.txtPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(problem.availablePrice))));
        h.txtTotalPrice.setText(String.format("مبلغ کل %s تومان", App.addComma(String.valueOf(problem.getPrice()))));
        // Percent stays 0 when the total price is 0, so no division by zero reaches the bar.
        int percent = 0;
        if (problem.getPrice() != 0) {
            // Multiplying by 100L first keeps the product in long arithmetic before the division;
            // e.g. available 25000 of 100000 gives 2500000 / 100000 = 25.
            percent = (int) Math.round(((double) (problem.availablePrice * 100L) / (double) problem.getPrice()));
        }
        // Mirrors the bar horizontally in left-to-right layouts.
        if (!App.isRtl(context)) {
            h.percentBar.setScaleX(-1f);
        }
        h.percentBar.setProgress(percent);
        
        // The lambda captures this row's problem, so a tap reports the item bound at that moment.
        h.rootStatus.setOnClickListener(view -> listener.onClick(problem, view));
    }
    
    /**
     * Must run before randomizeColor, because it creates both stacks and puts all five drawables
     * in recycle.
     */
    private void colors() {
        colors = new Stack<>();
        recycle = new Stack<>();
        recycle.addAll(Arrays.asList(R.drawable.style_campaign_solid, R.drawable.style_problem_wating_border, R.drawable.style_call_wating_border,
                R.drawable.style_doing_border, R.drawable.style_done_border));
    }
    
    /**
     * Pops from colors and parks each id in recycle; when colors runs out, all ids move back and
     * are shuffled. Each of the five drawables is therefore used once per round before any
     * repeats.
     */
    private int randomizeColor() {
        if (colors.size() == 0) {
            while (!recycle.isEmpty()) {
                colors.push(recycle.pop());
            }
            Collections.shuffle(colors);
        }
        Integer c = colors.pop();
        recycle.push(c);
        return c;
    }
    
    @Override
    public int getItemCount() {
        return mData.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootStatus;
        GarmetixIconTextView problemIcon;
        TextView txtProblemTitle, txtBranchName, txtProblemDescription, txtPayPrice, txtTotalPrice, details;
        ProgressBar percentBar;
        
        ViewHolder(View itemView) {
            super(itemView);
            rootStatus = itemView.findViewById(R.id.rootStatus);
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
