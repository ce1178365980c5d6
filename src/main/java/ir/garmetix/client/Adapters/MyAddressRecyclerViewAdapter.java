/*
 * Lists user addresses, lets one row at a time enter edit mode, and sends every tap on a row, its
 * edit button or its delete button to one OnItemClickListener. selectedItem marks the editable row
 * (-1 for none). onBindViewHolder reads it to style each row, and setSelectedItem changes it and
 * rebinds. The caller's list is kept and read on each bind.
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
import android.widget.ProgressBar;

import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.UserAddress;
import ir.garmetix.client.R;

import java.util.List;

public class MyAddressRecyclerViewAdapter extends RecyclerView.Adapter{

    Context context;
    List<UserAddress> mData;
    OnItemClickListener<UserAddress> listener;
    /**
     * Index into mData of the row in edit mode. -1 means none, and getSelectedItem turns that into
     * null.
     */
    private int selectedItem = -1;
    private boolean LazyLoading = false;

    public MyAddressRecyclerViewAdapter(Context context, List<UserAddress> mData, OnItemClickListener<UserAddress> listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_my_address_rows, parent, false);
        return new MyAddressRecyclerViewAdapter.ViewHolder(row);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final UserAddress address = mData.get(position);

        @SuppressLint("RecyclerView") final ViewHolder addressHolder = (ViewHolder) holder;

        // The selected row gets a gray background, an enabled text field and a done icon. Every
        // other row is reset to no background, a disabled field and the edit icon, which also
        // clears the look a recycled holder kept from an earlier row.
        if (selectedItem == position) {
            addressHolder.myAddressRow.setBackgroundResource(R.drawable.style_gray_solid);
            addressHolder.txtAddress.setEnabled(true);
            addressHolder.btnEdit.setImageResource(R.drawable.ic_done_primary);
        } else {
            addressHolder.myAddressRow.setBackgroundResource(0);
            addressHolder.txtAddress.setEnabled(false);
            addressHolder.btnEdit.setImageResource(R.drawable.ic_edit);
        }

        addressHolder.txtAddress.setText(address.address);

        // Each handler passes the address, the tapped view, the address's index found by indexOf
        // at tap time (the first equal entry), and the row's progress bar. The listener tells the
        // row, edit and delete taps apart by the view.
        addressHolder.myAddressRow.setOnClickListener(v -> listener.onClick(address, v, mData.indexOf(address), addressHolder.progress));

        addressHolder.btnEdit.setOnClickListener(v -> {
            // On the row in edit mode, the typed text is copied into that UserAddress before the
            // listener runs, so the listener sees the edited value.
            if (getSelectedItemPosition() == position) {
                getSelectedItem().address = String.valueOf(addressHolder.txtAddress.getText());
            }
            listener.onClick(address, v, mData.indexOf(address), addressHolder.progress);
        });

        addressHolder.btnDelete.setOnClickListener(v -> listener.onClick(address, v, mData.indexOf(address), addressHolder.progress));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setSelectedItem(int position) {
        // notifyDataSetChanged rebinds every row. For example, moving from 0 to 3 redraws row 0
        // plain and row 3 highlighted.
        this.selectedItem = position;
        notifyDataSetChanged();
    }

    public UserAddress getSelectedItem() {
        // selectedItem must be -1 or a valid index; past the list end, mData.get throws.
        if (selectedItem != -1)
            return mData.get(selectedItem);
        else
            return null;
    }

    public int getSelectedItemPosition() {
        return selectedItem;
    }

    public boolean isLazyLoading() {
        return LazyLoading;
    }

    public void endLazyLoading() {
        LazyLoading = false;
    }

    public void beginLazyLoading() {
        LazyLoading = true;
    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        ConstraintLayout myAddressRow;
        CustomEditText txtAddress;
        AppCompatImageView btnDelete;
        AppCompatImageView btnEdit;
        ProgressBar progress;

        ViewHolder(View item) {
            super(item);
            myAddressRow = item.findViewById(R.id.myAddressRow);
            txtAddress = item.findViewById(R.id.txtAddress);
            btnDelete = item.findViewById(R.id.btnDelete);
            btnEdit = item.findViewById(R.id.btnEdit);
            progress = item.findViewById(R.id.progress);
        }

    }
}
