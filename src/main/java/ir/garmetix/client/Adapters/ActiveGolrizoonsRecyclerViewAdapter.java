/*
 * Binds a list of Golriz entries into rows showing the owner's picture and name, the problem's
 * title and description, and how much has been collected out of its price. A progress bar shows
 * that collected share, and a line shows how many users took part. Each row's root layout forwards
 * clicks to the GolrizOnItemClickListener with the entry, the clicked view and the entry's index
 * in the list.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.R;

import java.util.List;

public class ActiveGolrizoonsRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    List<Golriz> mData;
    GolrizOnItemClickListener listener;

    public ActiveGolrizoonsRecyclerViewAdapter(Context context, List<Golriz> mData, GolrizOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.active_golrizoons_recycler_rows, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Golriz golriz = mData.get(i);
        ViewHolder myHolder = (ViewHolder) viewHolder;

        // A value whose first three characters contain "ftp" is a server path, loaded by Picasso
        // from NetworkBaseUrls.FTPUrl at 256x256 with the profile drawable as placeholder. Any
        // other non-empty value is decoded as Base64 by App.fromBase64, and null or empty falls
        // back to the profile drawable. The length check keeps substring(0, 3) from throwing on
        // short values.
        if (golriz.user.profilePicUrl != null && golriz.user.profilePicUrl.length() > 3 && golriz.user.profilePicUrl.substring(0, 3).contains("ftp")) {
            Picasso.with(context)
                    .load(NetworkBaseUrls.FTPUrl + golriz.user.profilePicUrl)
                    .resize(256, 256)
                    .placeholder(R.drawable.profile)
                    .into(myHolder.image);
        } else if (golriz.user.profilePicUrl != null && golriz.user.profilePicUrl.length() > 0) {
            myHolder.image.setImageBitmap(App.fromBase64(golriz.user.profilePicUrl));
        } else
            myHolder.image.setImageResource(R.drawable.profile);

        myHolder.golrizName.setText(golriz.user.fullName);
        myHolder.problemTitle.setText(golriz.problem.problemTitle);
        myHolder.txtProblemDescription.setText(golriz.problem.problemDesc);
        // The collected amount is equalPrice minus availablePrice, that is, the part of the price
        // no longer available.
        myHolder.txtPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(golriz.problem.equalPrice - golriz.problem.availablePrice))));
        myHolder.txtTotalPrice.setText(String.format("از %s تومان", App.addComma(String.valueOf(golriz.problem.equalPrice))));
        // Collected share in percent: equalPrice 1,000,000 and availablePrice 250,000 give 750,000
        // * 100 / 1,000,000 = 75.0, rounded to 75. The 100L makes the multiplication long
        // arithmetic before the double division.
        double exactPercentage = (((golriz.problem.equalPrice - golriz.problem.availablePrice) * 100L) / (double) golriz.problem.equalPrice);
        int percentage = (int) Math.round(exactPercentage);
        // In a left-to-right layout the bar is mirrored so it fills in the same visual direction
        // as in right-to-left.
        if (!App.isRtl(context))
            myHolder.percentBar.setScaleX(-1F);
        myHolder.percentBar.setProgress(percentage);
        // A count of zero shows a fixed label instead of the formatted number.
        myHolder.userParticipated.setText(golriz.totalUserParticipated > 0 ? String.format("%s نفر مشارکت کننده", golriz.totalUserParticipated) : "بدون مشارکت کننده");
        // The index is looked up at click time with indexOf, so it reflects the entry's current
        // place in mData, or its first equal match, rather than the bind position.
        myHolder.rootStatus.setOnClickListener(view -> listener.onClick(golriz, view, mData.indexOf(golriz)));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView golrizName;
        TextView problemTitle;
        TextView txtProblemDescription;
        TextView txtPayPrice;
        TextView txtTotalPrice;
        ProgressBar percentBar;
        TextView userParticipated;
        ConstraintLayout rootStatus;

        ViewHolder(View itemView) {
            super(itemView);

            rootStatus = itemView.findViewById(R.id.rootStatus);
            image = itemView.findViewById(R.id.image);
            golrizName = itemView.findViewById(R.id.golrizName);
            problemTitle = itemView.findViewById(R.id.problemTitle);
            txtProblemDescription = itemView.findViewById(R.id.txtProblemDescription);
            txtPayPrice = itemView.findViewById(R.id.txtPayPrice);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);
            percentBar = itemView.findViewById(R.id.percentBar);
            userParticipated = itemView.findViewById(R.id.userParticipated);
        }
    }
}
