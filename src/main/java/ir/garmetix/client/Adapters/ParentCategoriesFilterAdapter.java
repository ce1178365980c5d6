/*
 * Shows parent problem categories for filtering as icon rows, with one row active, shaded gray and
 * showing its title. A Boolean list kept in step with mData holds the active flag, starting on the
 * first category. Tapping an inactive row moves the flag, redraws the changed rows and then
 * reports the category to the AdapterOnItemClickListener.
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
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class ParentCategoriesFilterAdapter extends RecyclerView.Adapter {

    Context context;
    private List<ProblemCategory> mData;
    AdapterOnItemClickListener listener;
    /**
     * Active flags indexed like mData. The constructor sets one true entry and each tap keeps it
     * at one.
     */
    List<Boolean> state;

    public ParentCategoriesFilterAdapter(Context context, List<ProblemCategory> mData, AdapterOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
        // The leading true is added outside the loop, so the first category starts active. Two
        // categories, for example, give [true, false].
        state = new ArrayList<>();
        state.add(true);
        for (int i = 1; i < mData.size(); i++)
            state.add(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_cat_parent_filter_rows, parent, false);
        return new ParentCategoriesFilterAdapter.CatsViewHolder(view,  context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProblemCategory category = mData.get(position);
        final ParentCategoriesFilterAdapter.CatsViewHolder catHolder = (ParentCategoriesFilterAdapter.CatsViewHolder) holder ;
        catHolder.title.setText(category.categoryTitle);

        // A null, empty or unlisted fontIcon, meaning one not found in App.fontIconDemoHtml,
        // leaves the icon blank. Otherwise Html.fromHtml parses it and the resulting plain text is
        // set.
        if (category.fontIcon != null && !category.fontIcon.equals("") && App.fontIconDemoHtml.contains(category.fontIcon))
            catHolder.icon.setText(Html.fromHtml(category.fontIcon).toString());
        else
            catHolder.icon.setText("");

        catHolder.cat_parent_root.setOnClickListener(v -> listener.onClick(category, catHolder.cat_parent_root, position));

        // Active row: visible title, primary-dark title and icon colors, gray background. Inactive
        // rows hide the title, switch the icon to the hint color and remove the background, which
        // also resets recycled holders.
        if (state.get(position)) {
            catHolder.title.setVisibility(View.VISIBLE);
            catHolder.title.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            catHolder.icon.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            catHolder.cat_parent_root.setBackgroundResource(R.drawable.style_gray_solid_300);
        } else {
            catHolder.title.setVisibility(View.GONE);
            catHolder.icon.setTextColor(context.getResources().getColor(R.color.textHint));
            catHolder.cat_parent_root.setBackgroundResource(0);
        }

        // Flips the row horizontally when App.isRtl returns false.
        if (!App.isRtl(context))
            catHolder.cat_parent_root.setScaleX(-1f);

        catHolder.cat_parent_root.setOnClickListener(v -> {
            // Re-tapping the active row is ignored. Otherwise every true flag is cleared with its
            // row rebound, then the tapped row is flagged and rebound, and only after that is the
            // listener called. For example, a tap on row 1 turns [true, false] into [false, true]
            // and redraws rows 0 and 1.
            if (!state.get(position)) {
                for (int i = 0; i < mData.size(); i++) {
                    if (state.get(i)) {
                        state.set(i, false);
                        notifyItemChanged(i);
                    }
                }
                state.set(position, true);
                notifyItemChanged(position);

                listener.onClick(category, catHolder.cat_parent_root, position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Returns categoryId as the row's item id, which RecyclerView consults only when stable
        // ids are turned on.
        return mData.get(position).categoryId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CatsViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView icon;
        ConstraintLayout cat_parent_root;

        CatsViewHolder(View view,  final Context context) {
            super(view);
            title = view.findViewById(R.id.cat_child_title);
            icon = view.findViewById(R.id.cat_child_icon);
            cat_parent_root = view.findViewById(R.id.cat_parent_root);
        }

    }
}
