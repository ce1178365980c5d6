/*
 * Lists problem categories as rows with a decoded font icon and a title, and highlights the one
 * whose categoryId equals selectedId. Categories that have children show an arrow. Selection
 * changes and list swaps both call notifyDataSetChanged, so every row rebinds and the old
 * highlight is cleared. Taps go to the listener with the category and its list index.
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
import android.widget.ImageView;
import android.widget.TextView;

import ir.garmetix.client.CustomViews.GarmetixIconTextView;
import ir.garmetix.client.Interfaces.ProblemCategoryOnItemClickListener;
import ir.garmetix.client.Models.ORM.Category;
import ir.garmetix.client.R;

import java.util.List;

public class ProblemCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Category> mData;
    private ProblemCategoryOnItemClickListener listener;
    private int selectedPosition = -1;
    /**
     * Zero means no selection unless some category has categoryId 0, in which case that row is
     * highlighted.
     */
    private int selectedId = 0;

    public ProblemCategoryAdapter(Context context, List<Category> data, ProblemCategoryOnItemClickListener listener) {
        this.context = context;
        mData = data;
        this.listener = listener;
    }

    /**
     * Replaces the selected category id and redraws every row, with the same effect as
     * setSelectedItem.
     */
    public void setSelectedId(int selectedId){
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public  int getSelectedId(){
        return this.selectedId;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_category_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps in the caller's list by reference and redraws; getItems returns that same list.
     */
    public void setItems(List<Category> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public List<Category> getItems() {
        return mData;
    }

    public void setSelectedItem(int selectedId) {
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).categoryId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Category item = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // A null or empty fontIcon gives a blank icon; otherwise its HTML entities are decoded to
        // plain text.
        viewHolder.iconTextView.setText(item.fontIcon == null || item.fontIcon.equals("") ? "" :
                Html.fromHtml(item.fontIcon).toString());
        viewHolder.titleTextView.setText(item.categoryTitle);

        // The arrow is first set for the unselected look, and the selected branch below may swap
        // its image. The tag is reset to false for every row.
        if (item.hasChild) {
            viewHolder.selectButton.setVisibility(View.VISIBLE);
            viewHolder.selectButton.setImageResource(R.drawable.ic_back_primary);
            viewHolder.selectButton.setTag(false);
        } else {
            viewHolder.selectButton.setVisibility(View.GONE);
            viewHolder.selectButton.setTag(false);
        }

        // Example: with selectedId 7, the row whose categoryId is 7 gets the green background and
        // white text, plus the ic_back arrow if it has children; every other row is drawn on white
        // with the normal text color.
        if (item.categoryId == this.selectedId) {
            viewHolder.root.setBackgroundResource(R.drawable.style_green_solid);
            if (item.hasChild){
                viewHolder.selectButton.setVisibility(View.VISIBLE);
                viewHolder.selectButton.setImageResource(R.drawable.ic_back);
            }else{
                viewHolder.selectButton.setVisibility(View.GONE);
            }

            viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.iconTextView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Colors are reset here because a recycled holder may still carry the white text of a
            // selected row.
            viewHolder.root.setBackgroundResource(R.drawable.style_white_solid_16dp);
            viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.textColor));
            viewHolder.iconTextView.setTextColor(context.getResources().getColor(R.color.textColor));
        }

        // listener
        viewHolder.root.setOnClickListener(v -> listener.onClick(item, v, mData.indexOf(item)));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        GarmetixIconTextView iconTextView;
        TextView titleTextView;
        ImageView selectButton;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root_problems_category_list_row);
            iconTextView = itemView.findViewById(R.id.text_icon_list_row);
            titleTextView = itemView.findViewById(R.id.text_category_list_row);
            selectButton = itemView.findViewById(R.id.image_button_select_category_list_row);
        }
    }
}
