/*
 * Shows parent problem categories as icon rows, one of which is active, highlighted and showing
 * its title. A Boolean list parallel to mData records the active row, starting with the first. A
 * tap on an inactive row moves the flag, rebinds the changed rows and then calls the
 * AdapterOnItemClickListener.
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

public class ParentCategoriesAdapter extends RecyclerView.Adapter {

    Context context;
    private List<ProblemCategory> mData;
    AdapterOnItemClickListener listener;
    /**
     * One flag per category in mData's order. After construction and after each tap, only one
     * entry is true.
     */
    List<Boolean> state;

    public ParentCategoriesAdapter(Context context, List<ProblemCategory> mData, AdapterOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
        // The first entry is added before the loop, so three categories give [true, false, false].
        state = new ArrayList<>();
        state.add(true);
        for (int i = 1; i < mData.size(); i++)
            state.add(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_cat_parent_filter_rows, parent, false);
        return new CatsViewHolder(view,  context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ProblemCategory category = mData.get(position);
        final CatsViewHolder catHolder = (CatsViewHolder) holder ;
        catHolder.title.setText(category.categoryTitle);

        // The icon is shown only when fontIcon is non-empty and appears in App.fontIconDemoHtml.
        // Html.fromHtml parses it and its plain text is displayed; otherwise the icon is cleared.
        if (category.fontIcon != null && !category.fontIcon.equals("") && App.fontIconDemoHtml.contains(category.fontIcon))
            catHolder.icon.setText(Html.fromHtml(category.fontIcon).toString());
        else
            catHolder.icon.setText("");

        catHolder.cat_parent_root.setOnClickListener(v -> listener.onClick(category, catHolder.cat_parent_root, position));

        // The active row shows its title in primary dark, with a primary-dark icon and a light
        // primary background. Other rows hide the title, use a white icon and drop the background.
        if (state.get(position)) {
            catHolder.title.setVisibility(View.VISIBLE);
            catHolder.title.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            catHolder.icon.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            catHolder.cat_parent_root.setBackgroundResource(R.drawable.style_primary_light_solid_16dp);
        } else {
            catHolder.title.setVisibility(View.GONE);
            catHolder.icon.setTextColor(context.getResources().getColor(R.color.white));
            catHolder.cat_parent_root.setBackgroundResource(0);
        }

        // Mirrors the row horizontally when App.isRtl reports a left-to-right layout.
        if (!App.isRtl(context))
            catHolder.cat_parent_root.setScaleX(-1f);

        catHolder.cat_parent_root.setOnClickListener(v -> {
            // A tap on the active row does nothing. Otherwise each true flag is cleared and its
            // row rebound, then the tapped flag is set and rebound before the listener runs. For
            // example, [true, false, false] with a tap on row 2 becomes [false, false, true], and
            // rows 0 and 2 redraw.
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
        // The category id serves as item id; RecyclerView uses it only when stable ids are
        // enabled.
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
