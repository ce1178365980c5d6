/*
 * Shows a read-only list of user addresses in which one row can be marked as chosen. Each row tap
 * goes to an OnItemClickListener with a null progress bar. selectedItem, changed through
 * setSelectedItem, decides which row gets the gray background and the primary done icon, and
 * onBindViewHolder reads it on every bind.
 */
package ir.garmetix.client.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.UserAddress;
import ir.garmetix.client.R;

import java.util.List;

public class MyAddressShowRecyclerViewAdapter extends RecyclerView.Adapter{

    Context context;
    List<UserAddress> mData;
    OnItemClickListener<UserAddress> listener;
    /**
     * Index of the chosen row in mData, or -1 when none is chosen, in which case getSelectedItem
     * returns null.
     */
    private int selectedItem = -1;

    public MyAddressShowRecyclerViewAdapter(Context context, List<UserAddress> mData, OnItemClickListener<UserAddress> listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_my_address_rows_show, parent, false);
        return new MyAddressShowRecyclerViewAdapter.ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final UserAddress address = mData.get(position);

        @SuppressLint("RecyclerView") final ViewHolder addressHolder = (ViewHolder) holder;

        // Both branches set the background and the icon, so a recycled holder never keeps the
        // chosen look of a row it showed before.
        if (selectedItem == position) {
            addressHolder.myAddressRow.setBackgroundResource(R.drawable.style_gray_solid);
            addressHolder.selected.setImageResource(R.drawable.ic_done_primary);
        } else {
            addressHolder.myAddressRow.setBackgroundResource(0);
            addressHolder.selected.setImageResource(R.drawable.ic_done);
        }

        addressHolder.txtAddress.setText(address.address);

        // The index comes from indexOf at tap time. That gives the first equal address's current
        // position rather than the position captured when the row was bound.
        addressHolder.myAddressRow.setOnClickListener(v -> listener.onClick(address, v, mData.indexOf(address), null));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setSelectedItem(int position) {
        // notifyDataSetChanged rebinds all rows, which removes the mark from the old row and draws
        // it on the new one.
        this.selectedItem = position;
        notifyDataSetChanged();
    }

    public UserAddress getSelectedItem() {
        if (selectedItem != -1)
            return mData.get(selectedItem);
        else
            return null;
    }

    public int getSelectedItemPosition() {
        return selectedItem;
    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        ConstraintLayout myAddressRow;
        TextView txtAddress;
        AppCompatImageView selected;
        ViewHolder(View item) {
            super(item);
            myAddressRow = item.findViewById(R.id.myAddressRow);
            txtAddress = item.findViewById(R.id.txtAddress);
            selected = item.findViewById(R.id.selected);
        }
    }
}
