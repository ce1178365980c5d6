/*
 * Binds a mixed list of Golriz records into a RecyclerView using two row layouts, one for problem
 * entries and one for campaign entries. getItemViewType reads each record's type field,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * the same view type before filling it. The list passed to the constructor is kept as the same
 * object, not copied, so getList hands back exactly what the adapter reads from. Row taps and
 * deletes go to a single listener, while campaign rows also copy or share a built link through the
 * system clipboard and a share chooser.
 */
package ir.garmetix.client.Adapters;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.GarmetixIconTextView;
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.util.List;

public class GolrizonRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private boolean LazyLoading = false;
    private List<Golriz> mData;
    private GolrizOnItemClickListener listener;
    /**
     * View type codes; they equal the values stored in Golriz.type, so getItemViewType maps one to
     * the other directly.
     */
    private static final int TYPE_PROBLEM_GOLRIZ = 0;
    private static final int TYPE_CAMPAIGN_GOLRIZ = 1;

    public GolrizonRecyclerViewAdapter(Context context, List<Golriz> mData,GolrizOnItemClickListener listener) {
        this.context = context;
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_PROBLEM_GOLRIZ:
                View problemView = LayoutInflater.from(context).inflate(R.layout.all_golriz_rows, parent, false);
                // In a non-RTL layout direction the whole row is mirrored horizontally with a
                // negative X scale.
                if(!App.isRtl(context))
                    problemView.setScaleX(-1);
                viewHolder = new ProblemViewHolder(problemView);
                break;
            case TYPE_CAMPAIGN_GOLRIZ:
                View campaignView = LayoutInflater.from(context).inflate(R.layout.all_golriz_campaign_rows, parent, false);
                if(!App.isRtl(context))
                    campaignView.setScaleX(-1);
                viewHolder = new CampaignViewHolder(campaignView);
            break;
        }

        return viewHolder;
    }

    public List<Golriz> getList(){

        return mData;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled on the adapter.
        return mData.get(position).itemId;
    }

    @Override
    public int getItemViewType(int position) {

        // Any type value other than 0 or 1 falls back to the problem layout, so every record still
        // gets a row.
        switch (mData.get(position).type){
            case TYPE_PROBLEM_GOLRIZ:
                return TYPE_PROBLEM_GOLRIZ;
            case TYPE_CAMPAIGN_GOLRIZ:
                return TYPE_CAMPAIGN_GOLRIZ;
        }
        return TYPE_PROBLEM_GOLRIZ;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {

        Golriz golriz = mData.get(position);

        switch (h.getItemViewType()) {

            case TYPE_PROBLEM_GOLRIZ:
                ProblemViewHolder holder = (ProblemViewHolder) h;
                holder.delete.setVisibility(View.GONE);

                int percent = 0;
                // The delete control ends up visible only when mightyTransactions is null or
                // empty.
                if (golriz.mightyTransactions != null && golriz.mightyTransactions.size() > 0) {
                    holder.delete.setVisibility(View.GONE);
                } else {

                    holder.delete.setVisibility(View.VISIBLE);
                }

                // The category icon is HTML-decoded from fontIcon; a null or empty fontIcon sets
                // empty text so a reused row does not keep an old icon.
                holder.golrizIcon.setText(golriz.problem.problemCategory.fontIcon!=null&& !golriz.problem.problemCategory.fontIcon.equals("")? Html.fromHtml(golriz.problem.problemCategory.fontIcon).toString():"");
                holder.problemText.setText(golriz.problem.problemTitle);
                holder.branchName.setText(golriz.problem.branch.name);

                // The paid share is the price minus what is still available, e.g. price 200000 and
                // availablePrice 50000 give payPrice 150000.
                int payPrice = golriz.problem.getPrice() - golriz.problem.availablePrice;

                // Multiplying by 100L widens to long before dividing, so large prices do not
                // overflow int; with the numbers above, 15000000 / 200000.0 rounds to 75. A zero
                // price yields 0 instead of a division by zero.
                if (golriz.problem.getPrice() == 0)
                    percent = 0;
                else
                    percent = (int) Math.round((payPrice * 100L) / (double)golriz.problem.getPrice());

                // A problem whose status is Done shows 100 regardless of the amounts.
                if (golriz.problem.problemStatusId == ProblemStatusEnum.Done.getNumber())
                    percent = 100;


                // The format puts a literal percent sign before the number, e.g. "% 75".
                holder.percentText.setText(String.format("%% %s", percent));
                // A null equalPrice shows a fixed no-amount label instead of a comma-grouped toman
                // value.
                holder.priceText.setText( golriz.problem.equalPrice!=null?String.format("%s تومان",App.addComma(String.valueOf(golriz.problem.equalPrice))):"بدون مبلغ");

                // The bar gets its own negative X scale in non-RTL layouts, on top of the row's.
                if (!App.isRtl(context)) {

                    holder.percentBar.setScaleX(-1);

                }
                holder.percentBar.setProgress(percent);
                // Both handlers resolve the index with indexOf at click time, so it follows later
                // changes to the list; indexOf matches by equals and returns the first match.
                holder.rootStatus.setOnClickListener(view -> listener.onClick(golriz, view, mData.indexOf(golriz)));
                holder.delete.setOnClickListener(view -> listener.onClick(golriz, view, mData.indexOf(golriz)));


                break;
            case TYPE_CAMPAIGN_GOLRIZ:
                CampaignViewHolder campaignHolder = (CampaignViewHolder) h;

                // Campaign rows read mightyServeCampaign directly, so records of this type need it
                // non-null.
                campaignHolder.campaignText.setText(golriz.mightyServeCampaign.title);
                campaignHolder.createDateText.setText(Util.miladiToJalali(golriz.mightyServeCampaign.createDate));
                campaignHolder.activeStatusText.setText((golriz.mightyServeCampaign.activeStatus?"فعال":"غیرفعال"));
                campaignHolder.edtCode.setText(golriz.shareLink);
                // Active campaigns show the copy area and use the primary color for the status;
                // inactive ones hide it and use the pink accent color.
                if (golriz.mightyServeCampaign.activeStatus){
                    campaignHolder.copyConst.setVisibility(View.VISIBLE);
                    campaignHolder.activeStatusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else {
                    campaignHolder.copyConst.setVisibility(View.GONE);
                    campaignHolder.activeStatusText.setTextColor(context.getResources().getColor(R.color.colorAccentPink));
                }

                // Unlike the problem row, this passes the position captured at bind time.
                campaignHolder.rootStatus.setOnClickListener(view -> listener.onClick(golriz, view, position));
                // The link is SiteUrl followed by the campaign detail path with the campaign id
                // and the shareLink code, e.g. id 12 and code abc give SiteUrl +
                // "mightyserve-campaign-detail;id=12;golrizCode=abc".
                String shareLink = NetworkBaseUrls.SiteUrl +"mightyserve-campaign-detail;id="+golriz.mightyServeCampaign.id+";"+"golrizCode="+golriz.shareLink;

                campaignHolder.btnCopy.setOnClickListener(b -> setClipboard(context,shareLink));
                // Sharing sends the same link as plain text through a system chooser started from
                // the adapter's context.
                campaignHolder.btnShare.setOnClickListener(s -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک گذاری");
                    context.startActivity(shareIntent);
                });


                break;
        }

    }
    /**
     * Puts the link on the primary clip as plain text and shows a confirmation toast; a null or
     * empty link returns early with no toast.
     */
    private void setClipboard(Context context,String shareLink) {
        if(shareLink ==null)return;
        if(shareLink.equals("")) return;
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", shareLink);
        clipboard.setPrimaryClip(clip);
        App.customToast(context,"لینک کپی شد");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The adapter only stores this flag; nothing in it reads the flag when binding or counting
     * rows.
     */
    public boolean isLazyLoading() {
        return LazyLoading;
    }

    public void endLazyLoading() {
        LazyLoading = false;
    }

    public void beginLazyLoading() {
        LazyLoading = true;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class ProblemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootStatus;

        GarmetixIconTextView golrizIcon;
        TextView problemText;
        TextView branchName;
        TextView percentText;
        TextView priceText;
        ProgressBar percentBar;
        TextView delete;


        ProblemViewHolder(View itemView) {
            super(itemView);
            rootStatus = itemView.findViewById(R.id.rootStatus);
            golrizIcon = itemView.findViewById(R.id.golrizIcon);
            problemText = itemView.findViewById(R.id.problemText);
            branchName = itemView.findViewById(R.id.branchName);
            percentText = itemView.findViewById(R.id.percentText);
            priceText = itemView.findViewById(R.id.priceText);
            percentBar = itemView.findViewById(R.id.percentBar);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Same pattern for campaign rows; its root is found by the campaignRootStatus id.
     */
    class CampaignViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootStatus;

        TextView campaignText;
        TextView createDateText;
        TextView activeStatusText;
        AppCompatImageView btnCopy;
        AppCompatImageView btnShare;
        TextView edtCode;
        ConstraintLayout copyConst;


        CampaignViewHolder(View itemView) {
            super(itemView);
            rootStatus = itemView.findViewById(R.id.campaignRootStatus);
            copyConst = itemView.findViewById(R.id.copyConst);
            campaignText = itemView.findViewById(R.id.campaignText);
            createDateText = itemView.findViewById(R.id.createDateText);
            activeStatusText = itemView.findViewById(R.id.activeStatusText);
            btnCopy = itemView.findViewById(R.id.btnCopy);
            edtCode = itemView.findViewById(R.id.edtCode);
            btnShare = itemView.findViewById(R.id.btnShare);
        }
    }

}
