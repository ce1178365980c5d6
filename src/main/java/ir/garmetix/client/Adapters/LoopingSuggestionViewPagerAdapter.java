/*
 * Fills pages of a looping view pager with Problem suggestions, each showing a title, category
 * icon and price plus click handlers. inflateView supplies the suggestion layout, and bindView
 * looks up that page's views and fills them from the problem at listPosition in the list handed to
 * LoopingPagerAdapter.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.SuggestionOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.R;

import java.util.List;

public class LoopingSuggestionViewPagerAdapter extends LoopingPagerAdapter {


    /**
     * Receives each suggestion click together with the clicked view.
     */
    SuggestionOnItemClickListener listener;


    public LoopingSuggestionViewPagerAdapter(Context context, List<Problem> itemList,
                                             SuggestionOnItemClickListener listener, boolean isInfinite) {
        super(context, itemList, isInfinite);

        this.listener = listener;
    }
    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {

        return LayoutInflater.from(context).inflate(R.layout.suggestions_rows, container, false);

    }
    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {

        // Views are looked up on every bind, since this adapter holds no view holder.
        TextView suggestionTitle = convertView.findViewById(R.id.suggestion_title);
        TextView suggestionIcon = convertView.findViewById(R.id.suggestion_icon);
        TextView suggestionPrice = convertView.findViewById(R.id.suggestion_price);
        TextView suggestionBtn = convertView.findViewById(R.id.suggestion_btn);
        ProgressBar progress = convertView.findViewById(R.id.progress);
        // Found as a plain ViewGroup because only its click listener is used.
        ViewGroup rootLayout = convertView.findViewById(R.id.rootStatus);

        Problem problem = itemList.get(listPosition);


        suggestionTitle.setText(problem.problemTitle);
        // The icon is the HTML-decoded fontIcon; null or empty sets empty text so a reused page
        // drops its old icon.
        suggestionIcon.setText(problem.problemCategory.fontIcon!=null && !problem.problemCategory.fontIcon.equals("")?Html.fromHtml(problem.problemCategory.fontIcon).toString():"");
        // The price line shows equalPrice when it is non-null. Otherwise it is cleared, so a reused
        // page does not keep its earlier price. Digits are converted with persianDigit after comma
        // grouping.
        if(problem.equalPrice != null)
            suggestionPrice.setText(App.persianDigit(App.addComma(String.valueOf(problem.equalPrice))) + "  تومان");
        else
            suggestionPrice.setText("");

        // The page and its button both hand the problem to the listener.
        rootLayout.setOnClickListener(view -> listener.onClick(problem, view));
        suggestionBtn.setOnClickListener(view -> listener.onClick(problem, view));

    }


}
