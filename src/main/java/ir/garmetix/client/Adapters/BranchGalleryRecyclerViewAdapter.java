/*
 * Shows branch images given as server paths. Each path is prefixed with NetworkBaseUrls.FTPUrl and
 * loaded by Picasso at 512x512 with no placeholder. A tap hands the full URL to the
 * ImageOnItemClickListener.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ir.garmetix.client.Interfaces.ImageOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;

import java.util.List;

public class BranchGalleryRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    List<String> mData;
    ImageOnItemClickListener listener;

    public BranchGalleryRecyclerViewAdapter(Context context, List<String> mData, ImageOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_branch_image_rows, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String imagePath = mData.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;

        // With no placeholder, a recycled image view keeps its previous picture until the new load
        // completes.
        Picasso.with(context)
                .load(NetworkBaseUrls.FTPUrl + imagePath)
                .resize(512, 512)
                .into(holder.itemImage);

        // The listener receives the same full URL that was loaded, with 0 as its position argument
        // for every image.
        holder.itemImage.setOnClickListener(view -> listener.onClick(NetworkBaseUrls.FTPUrl + imagePath, view, 0));


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView itemImage;

        ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
        }
    }
}
