/*
 * Shows problem categories as selectable rows with a title and an optional font icon, highlighting
 * the row whose categoryId equals selectedId. setSelectedId and setItems replace state and rebind
 * every row. Clicks go to the AdapterOnItemClickListener with the category, the row's background
 * layout and the bound position.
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

import java.util.List;

public class AllCategoriesAdapter extends RecyclerView.Adapter {

    AdapterOnItemClickListener listener;
    Context context;
    private List<ProblemCategory> mData;
    /**
     * Category id of the highlighted row; it starts at 0, so no row is highlighted unless some
     * category has id 0.
     */
    private int selectedId = 0;
    RecyclerView recyclerView;

    public AllCategoriesAdapter(Context context, List<ProblemCategory> mData, AdapterOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged is needed because both the old and the new selected rows must change
     * colors.
     */
    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setRecyclerViewForScrollingToPosition(RecyclerView r) {
        recyclerView = r;
    }

    public void setItems(List<ProblemCategory> list) {
        // The new list replaces the old one as is, and every row is rebound.
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.all_cat_child_rows, viewGroup, false);
        return new CatsViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        final ProblemCategory problemCategory = mData.get(i);
        final CatsViewHolder catsViewHolder = (CatsViewHolder) viewHolder;
        catsViewHolder.title.setText(problemCategory.categoryTitle);

        // The icon is shown only when fontIcon is non-empty and appears in App.fontIconDemoHtml.
        // Html.fromHtml turns that markup into the glyph text for the icon view, and anything else
        // leaves the icon blank.
        catsViewHolder.icon.setText(problemCategory.fontIcon != null && !problemCategory.fontIcon.equals("") && App.fontIconDemoHtml.contains(problemCategory.fontIcon) ? Html.fromHtml(problemCategory.fontIcon).toString() : "");
        // The position passed on click is i as captured at bind time.
        catsViewHolder.shadow_allCatRows.setOnClickListener(v -> listener.onClick(problemCategory, catsViewHolder.shadow_allCatRows, i));

        // Both branches set the background and both text colors, so a recycled row never keeps the
        // highlight of its previous category.
        if (problemCategory.categoryId == selectedId) {
            catsViewHolder.shadow_allCatRows.setBackgroundResource(R.drawable.style_green_solid);
            catsViewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
            catsViewHolder.icon.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            catsViewHolder.shadow_allCatRows.setBackgroundResource(R.drawable.style_white_solid_16dp);
            catsViewHolder.title.setTextColor(context.getResources().getColor(R.color.textColor));
            catsViewHolder.icon.setTextColor(context.getResources().getColor(R.color.textColor));
        }
        // The whole row is mirrored in left-to-right layouts.
        if (!App.isRtl(context)) {
            catsViewHolder.itemView.setScaleX(-1F);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses categoryId as the row's id instead of its position.
        return mData.get(position).categoryId;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CatsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView icon;
        ConstraintLayout shadow_allCatRows;

        CatsViewHolder(View itemView, Context context) {
            super(itemView);

            title = itemView.findViewById(R.id.cat_child_title);
            icon = itemView.findViewById(R.id.cat_child_icon);
            shadow_allCatRows = itemView.findViewById(R.id.shadow_allCatRows);
        }
    }
}
