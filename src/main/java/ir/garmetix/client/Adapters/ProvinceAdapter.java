/*
 * Lists provinces by Persian title and highlights the one whose provinceId equals selectedId with
 * a green background and white text. Clicks go to a ProvinceOnItemClickListener with the province,
 * its row view and the position captured at bind time. setSelectedId and setItems rebind every
 * row, while setSelectedItem only stores a string. isCorrect reports whether the selected id
 * belongs to the current list.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.ProvinceOnItemClickListener;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.R;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter {
    /**
     * Stored by setRecyclerViewForScrollingToPosition for callers to use; the adapter itself does
     * not scroll it.
     */
    RecyclerView recyclerView;
    ProvinceOnItemClickListener listener;
    Context context;
    private List<Province> mData;
    /**
     * Starts at 0, so no row is highlighted until it is set, unless some province has id 0.
     */
    private int selectedId = 0;
    private String selectedItem = "";

    public ProvinceAdapter(Context context, List<Province> data, final ProvinceOnItemClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;

    }

    /**
     * Rebinds all rows so the old highlight is cleared and the new one is drawn.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Only stores the string; no rows are rebound.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setRecyclerViewForScrollingToPosition(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the list reference and rebinds everything. The selected id is kept even if the new
     * list lacks it, which isCorrect then reports as false.
     */
    public void setItems(List<Province> items) {
        mData = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.province_rows, parent, false);

        return new ProvinceViewHolder(view, context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Province province = mData.get(position);
        ProvinceViewHolder viewHolder = (ProvinceViewHolder) holder;
        viewHolder.title.setText(province.provincePersianTitle);
        viewHolder.shadow_provinceRows.setOnClickListener(view -> listener.onClick(province, viewHolder.shadow_provinceRows, position));
        // Both branches set the background and the text color, so a recycled row does not keep
        // another row's highlight.
        if (province.provinceId == selectedId) {
            viewHolder.shadow_provinceRows.setBackgroundResource(R.drawable.style_green_solid);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.shadow_provinceRows.setBackgroundResource(R.drawable.style_white_solid_16dp);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.textColor));
        }
        // In a non-RTL context each row is flipped with scaleX -1 on every bind.
        if (!App.isRtl(context))
            viewHolder.itemView.setScaleX(-1);
    }

    /**
     * Linear scan over the current list; it returns false for an empty list, or for the default
     * selectedId of 0 when no province has that id.
     */
    public boolean isCorrect() {
        for (Province province : mData) {
            if (province.provinceId == selectedId)
                return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled.
        return mData.get(position).provinceId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ConstraintLayout shadow_provinceRows;


        ProvinceViewHolder(View itemView, Context context) {
            super(itemView);
            title = itemView.findViewById(R.id.province_title);
            shadow_provinceRows = itemView.findViewById(R.id.shadow_provinceRows);
        }
    }
}
