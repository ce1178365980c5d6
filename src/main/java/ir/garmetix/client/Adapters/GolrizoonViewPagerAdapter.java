/*
 * Binds Golriz records into pages of a looping view pager, one inflated layout per page. bindView
 * finds the page's views, shows the user's picture and name, the problem text, paid and total
 * amounts, a progress percentage and the participant count, then wires the page tap to the
 * listener. The view fields belong to the adapter and are reassigned on every bind, so after
 * binding they point at the most recently bound page.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.R;

import java.util.List;

public class GolrizoonViewPagerAdapter extends LoopingPagerAdapter {


    GolrizOnItemClickListener listener;
    /**
     * Reassigned by each bindView call; the click lambda captures the local golriz, not these
     * fields.
     */
    ConstraintLayout rootStatus;
    TextView golrizName, problemTitle, txtProblemDescription, txtPayPrice, txtTotalPrice, userParticipated;
    ProgressBar percentBar;
    CircleImageView image;

    public GolrizoonViewPagerAdapter(Context context, List<Golriz> itemList, GolrizOnItemClickListener listener, boolean isInfinite) {
        super(context,itemList,isInfinite);
        this.listener = listener;

    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {

        return LayoutInflater.from(context).inflate(R.layout.active_golrizoons_view_pager_rows, container, false);

    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        rootStatus = convertView.findViewById(R.id.rootStatus);

        image = convertView.findViewById(R.id.image);
        golrizName = convertView.findViewById(R.id.golrizName);
        problemTitle = convertView.findViewById(R.id.problemTitle);
        txtProblemDescription = convertView.findViewById(R.id.txtProblemDescription);
        txtPayPrice = convertView.findViewById(R.id.txtPayPrice);
        txtTotalPrice = convertView.findViewById(R.id.txtTotalPrice);
        percentBar = convertView.findViewById(R.id.percentBar);
        userParticipated = convertView.findViewById(R.id.userParticipated);

        // Every page is mirrored horizontally, whatever the layout direction.
        convertView.setScaleX(-1);

        Golriz golriz = itemList.get(listPosition);

        // A picture value longer than three characters with ftp in its first three is loaded by
        // Picasso from FTPUrl plus that path, resized to 256x256 with a placeholder; any other
        // non-empty value is decoded as Base64; null or empty shows the default profile image.
        if(golriz.user.profilePicUrl != null && golriz.user.profilePicUrl.length() > 3 && golriz.user.profilePicUrl.substring(0,3).contains("ftp"))
            Picasso.with(context)
                    .load(NetworkBaseUrls.FTPUrl + golriz.user.profilePicUrl)
                    .resize(256, 256)
                    .placeholder(R.drawable.profile)
                    .into(image);
        else if(golriz.user.profilePicUrl != null && golriz.user.profilePicUrl.length() > 0)
            image.setImageBitmap(App.fromBase64(golriz.user.profilePicUrl));
        else
            image.setImageResource(R.drawable.profile);

        golrizName.setText(golriz.user.fullName);
        problemTitle.setText(golriz.problem.problemTitle);
        txtProblemDescription.setText(golriz.problem.problemDesc);
        // The paid amount is equalPrice minus availablePrice, comma grouped; the total line shows
        // equalPrice itself.
        txtPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(golriz.problem.equalPrice - golriz.problem.availablePrice))));
        txtTotalPrice.setText(String.format("از %s تومان", App.addComma(String.valueOf(golriz.problem.equalPrice))));

        //محاسبه درصد
        int percent = (int) Math.round(((golriz.problem.equalPrice - golriz.problem.availablePrice) * 100L) / (double) golriz.problem.equalPrice);
        // The percentage above divides by equalPrice after widening to long, e.g. 400000 with
        // 100000 available gives 30000000 / 400000.0 = 75; in non-RTL layouts the bar also gets a
        // negative X scale.
        if (!App.isRtl(context))
            percentBar.setScaleX(-1);
        percentBar.setProgress(percent);

        // A count of zero or less shows a no-participants label instead of the number.
        userParticipated.setText(golriz.totalUserParticipated>0?String.format("%s نفر مشارکت کننده",golriz.totalUserParticipated):"بدون مشارکت کننده");

        // The index handed to the listener is looked up with indexOf at click time, returning the
        // first equal match.
        rootStatus.setOnClickListener(view -> listener.onClick(golriz, view, itemList.indexOf(golriz)));

    }

}
