/*
 * Fills a looping view pager with campaign banners: each page inflates a campaign row, loads the
 * banner through Picasso and passes taps on the image to the listener. Whether paging wraps around
 * is left to LoopingPagerAdapter through the isInfinite flag passed to its constructor.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.squareup.picasso.Picasso;

import ir.garmetix.client.Interfaces.CampaignsOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.R;

import java.util.List;

public class CampaignsViewPagerAdapter extends LoopingPagerAdapter {
    CampaignsOnItemClickListener listener;

    public CampaignsViewPagerAdapter(Context context, List<MightyServeCampaign> itemList, CampaignsOnItemClickListener listener, boolean isInfinite) {
        super(context, itemList, isInfinite);
        this.listener = listener;
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.campaign_rows, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView image = convertView.findViewById(R.id.msCampaignImage);
        // Sets the page's horizontal scale to -1 on every bind; because the value is absolute
        // rather than toggled, rebinding a reused page does not flip it back.
        convertView.setScaleX(-1f);

        final MightyServeCampaign item = itemList.get(listPosition);

        // Without a banner URL, no image request is made, and a reused page's banner and pending
        // request are cleared.
        if (item.campaignBannerUrl != null)
        {
            // campaignBannerUrl is appended to NetworkBaseUrls.FTPUrl, so it is treated as a path
            // relative to that base.
            Picasso.with(context)
                    .load(NetworkBaseUrls.FTPUrl + item.campaignBannerUrl)
                    .into(image);
        }
        else
        {
            Picasso.with(context).cancelRequest(image);
            image.setImageDrawable(null);
        }
        // The click listener is set again on each bind, so a reused page reports the campaign it
        // shows now, not the one it showed before.
        image.setOnClickListener(v -> listener.onClick(item, v));
    }
}
