/*
 * Lists branch members as rows with a circular profile picture and the member's first and last
 * name joined by a space.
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
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.User;
import ir.garmetix.client.R;

import java.util.List;

public class BranchMemberRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    List<User> mData;

    public BranchMemberRecyclerViewAdapter(Context context, List<User> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_member_rows, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        User user = mData.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;

        // Same picture rule as the other adapters: an "ftp" prefix means a server path, other
        // non-empty values are Base64, and empty uses the default. male_profile shows only while a
        // server image loads. A load still pending for the holder's previous member is cancelled.
        Picasso.with(context).cancelRequest(holder.memberImage);
        if (user.profilePicUrl != null && user.profilePicUrl.length() > 3 && user.profilePicUrl.substring(0, 3).contains("ftp")) {
            Picasso.with(context)
                    .load(NetworkBaseUrls.FTPUrl + user.profilePicUrl)
                    .resize(256, 256)
                    .placeholder(R.drawable.male_profile)
                    .into(holder.memberImage);
        } else if (user.profilePicUrl != null && user.profilePicUrl.length() > 0) {
            // The whole field is decoded into a bitmap and shown directly, with no placeholder or
            // resizing.
            holder.memberImage.setImageBitmap(App.fromBase64(user.profilePicUrl));
        } else
            holder.memberImage.setImageResource(R.drawable.profile);

        // Only the root layout is mirrored, and only in left-to-right layouts.
        if (!App.isRtl(context))
            holder.root.setScaleX(-1F);
        // The two name parts are joined with a single space in between.
        holder.memberName.setText(user.firstName + " " + user.lastName);


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView memberImage;
        TextView memberName;
        ConstraintLayout root;

        ViewHolder(View itemView) {
            super(itemView);
            memberImage = itemView.findViewById(R.id.memberImage);
            memberName = itemView.findViewById(R.id.memberName);
            root = itemView.findViewById(R.id.root);
        }
    }
}
