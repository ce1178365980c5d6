/*
 * Shows each Promotion as an image card loaded with Picasso and sends row clicks to an
 * OnItemClickListener. Spacer views at the two ends of the list add space before the first card
 * and after the last. The list is held by reference as passed to the constructor.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.squareup.picasso.Picasso;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Promotion;
import ir.garmetix.client.R;

import java.util.List;

public class PromotionRecyclerViewAdapter extends RecyclerView.Adapter {
    OnItemClickListener<Promotion> listener;
    Context context;
    List<Promotion> mData;

    public PromotionRecyclerViewAdapter(Context context, List<Promotion> data, OnItemClickListener<Promotion> listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotions_rows, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Promotion promotion = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the card is mirrored here, and this runs on every bind; scaleX is set to the fixed
        // value -1, not toggled, so repeated binds leave it unchanged.
        if (!App.isRtl(context))
            viewHolder.cardView_Status.setScaleX(-1);

        // The image address is NetworkBaseUrls.FTPUrl followed directly by the promotion's
        // imageUrl, with no separator added between them.
        Picasso.with(context).load(NetworkBaseUrls.FTPUrl + promotion.imageUrl).into(viewHolder.promotionImage);

        // Both spacer visibilities are set on every bind so recycled holders do not carry them
        // over. With a single promotion, position 0 is also the last position, so both spacers
        // show.
        if (position == 0) {
            viewHolder.blankRight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blankRight.setVisibility(View.GONE);
        }
        if (position == mData.size() - 1) {
            viewHolder.blankLeft.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blankLeft.setVisibility(View.GONE);
        }
        // The index comes from indexOf at click time, and the listener's fourth argument is always
        // null.
        viewHolder.rootStatus.setOnClickListener(view -> listener.onClick(promotion, view, mData.indexOf(promotion), null));

    }

    /**
     * Fades the view in from fully transparent to opaque over 500 milliseconds.
     */
    private void setFadeAnimation(View view) {

        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View blankRight, blankLeft;
        ConstraintLayout cardView_Status, rootStatus;
        AppCompatImageView promotionImage;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView_Status = itemView.findViewById(R.id.cardView_Status);
            rootStatus = itemView.findViewById(R.id.rootStatus);
            promotionImage = itemView.findViewById(R.id.promotionImage);
            blankRight = itemView.findViewById(R.id.blankRight);
            blankLeft = itemView.findViewById(R.id.blankLeft);

        }
    }
}
