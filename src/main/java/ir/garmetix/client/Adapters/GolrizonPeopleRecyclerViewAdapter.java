/*
 * Lists Golriz entries, each showing the user's picture and name, a combined line of donated money
 * and complete donations, the number of participants and a try-it button. The picture comes from
 * one of three sources, chosen by the form of profilePicUrl. setShowTryIt shows or hides the
 * try-it button on all rows and redraws them. The lazy-loading flag is changed only through
 * beginLazyLoading and endLazyLoading and read through isLazyLoading; the adapter itself does
 * nothing with it.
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

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.R;

import java.util.List;

public class GolrizonPeopleRecyclerViewAdapter extends RecyclerView.Adapter {
    OnItemClickListener<Golriz> listener;
    List<Golriz> mData;
    Context context;
    private boolean LazyLoading = false;
    private boolean isShow=true;
    private boolean isGone=false;

    public GolrizonPeopleRecyclerViewAdapter(Context context, List<Golriz> data, OnItemClickListener<Golriz> listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_golrizon_people_rows, parent, false);
        return new GolrizonPeopleRecyclerViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position ) {

        final  Golriz item = mData.get(position);
        final GolrizonPeopleRecyclerViewAdapter.ViewHolder viewHolder = (GolrizonPeopleRecyclerViewAdapter.ViewHolder) holder;
        // The button's visibility is set on every bind from the adapter-wide isShow flag, so after
        // setShowTryIt all rows agree.
        if (isShow){
            viewHolder.btnTryIt.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btnTryIt.setVisibility(View.GONE);
        }

        // item.user must not be null, since its fields are read with no check. A value longer than
        // three characters that starts with "ftp" is loaded from the FTP base URL, resized to 256
        // by 256, with the profile drawable shown until it arrives. For example, "ftp/a.jpg" is
        // fetched from the server, but the bare "ftp" is only three characters long and falls
        // through to the next branch.
        if (item.user.profilePicUrl != null && item.user.profilePicUrl.length() > 3
                && item.user.profilePicUrl.substring(0, 3).contains("ftp"))
        {
            Picasso.with(context)
                    .load(NetworkBaseUrls.FTPUrl + item.user.profilePicUrl)
                    .resize(256, 256)
                    .placeholder(R.drawable.profile)
                    .into(viewHolder.golrizImage);
        }
        else if (item.user.profilePicUrl != null && item.user.profilePicUrl.length() > 0)
        {
            // Any other non-empty value is decoded as base64 image data by App.fromBase64; a null
            // or empty value shows the default profile drawable.
            viewHolder.golrizImage.setImageBitmap(App.fromBase64(item.user.profilePicUrl));
        }
        else {
            viewHolder.golrizImage.setImageResource(R.drawable.profile);
        }
        viewHolder.golrizName.setText(String.format("%s %s", item.user.firstName ,item.user.lastName));

        // The price part appears only when totalHelpedPrice is positive, and the count part only
        // when mightyServes is non-empty; " + " joins them only when both appear. For example, a
        // price of 0 with two entries shows just the count text, and when both are empty the line
        // is blank.
        boolean showTotalPrice = item.totalHelpedPrice > 0;
        String totalPrice = String.format("%s تومان", App.addComma(String.valueOf(item.totalHelpedPrice)) );

        boolean showTotalMightyServesCount = item.mightyServes != null && item.mightyServes.size() > 0;
        // A null mightyServes is counted as 0 here, which matches showTotalMightyServesCount being
        // false.
        String totalMightyServesCount = String.format("%s اهدا کامل", (item.mightyServes != null ? item.mightyServes.size() : 0));

        String finalTotalHelpsField = String.format("%s%s%s",
                showTotalPrice ? totalPrice : "",
                showTotalPrice && showTotalMightyServesCount ? " + " : "",
                showTotalMightyServesCount ? totalMightyServesCount : "" );

        viewHolder.totalHelpedPrice.setText(finalTotalHelpsField);

        viewHolder.participateCount.setText(String.format("با مشارکت %s نفر", item.totalUserParticipated));

        // The divider is hidden only under the last row; every other row sets it visible again,
        // because holders are reused.
        if (position == mData.size() - 1)
            viewHolder.divider.setVisibility(View.GONE);
        else
            viewHolder.divider.setVisibility(View.VISIBLE);

        // The position passed to the listener comes from indexOf when the tap happens, and the
        // fourth argument is always null.
        if (listener != null)
            viewHolder.root.setOnClickListener(v -> listener.onClick(item, v, mData.indexOf(item) , null));

    }

    /**
     * Stores the flag and rebinds every row so the try-it button changes at once.
     */
    public void setShowTryIt(boolean isShow){
        this.isShow=isShow;
        notifyDataSetChanged();
    }

    public void setDividerVisibility(boolean isGone){
        this.isGone=isGone;
    }

    @Override
    public int getItemCount() {
        return mData.size();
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

    class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout root;
        CircleImageView golrizImage;
        TextView golrizName, totalHelpedPrice, participateCount,btnTryIt ,divider;

        ViewHolder(View view){
            super(view);

            root = view.findViewById(R.id.root);
            golrizImage = view.findViewById(R.id.golrizImage);
            golrizName = view.findViewById(R.id.golrizName);
            totalHelpedPrice = view.findViewById(R.id.totalHelpedPrice);
            participateCount = view.findViewById(R.id.participateCount);
            btnTryIt=view.findViewById(R.id.btnTryIt);
            divider= view.findViewById(R.id.divider);
        }
    }
}
