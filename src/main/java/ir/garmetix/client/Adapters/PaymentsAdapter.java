/*
 * Binds a list of MightyTransaction payments to three row layouts, chosen from each transaction's
 * type id: plain payments with an optional nested list of child transactions, problem payments
 * with a collapsible details panel, and campaign payments. Expansion state lives in expandedList,
 * not in the views. Each bind reads the arrow icon and panel visibility from that list, and the
 * click handlers add or remove the transaction, then call notifyItemChanged so the bind runs
 * again. Child rows are shown through a new PaymentsChildAdapter. Tapping a child, or a problem
 * row's details, opens NewProblemDetails with a problem id when the network is connected.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.GarmetixIconTextView;
import ir.garmetix.client.Interfaces.PaymentOnItemClickListener;
import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // data
    private Context context;
    /**
     * The list is held by reference, not copied, so callers that change it must notify the adapter
     * themselves; getItemCount and every bind read it directly.
     */
    private List<MightyTransaction> mData;
    private PaymentOnItemClickListener listener;
    /**
     * Type ids map as 1 to TYPE_PROBLEM_PAY, 4 to TYPE_QUICK_PAY and 5 to TYPE_CAMPAIGN_PAID; any
     * other id shows in the plain TYPE_QUICK_PAY row.
     */
    private final static int TYPE_QUICK_PAY = 1;
    private final static int TYPE_PROBLEM_PAY = 2;
    private final static int TYPE_CAMPAIGN_PAID = 3;

    /**
     * The lazy-loading flag is only set and read through these three methods; binding and item
     * counts do not depend on it.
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

    private boolean LazyLoading = false;

    /**
     * Transactions whose rows are currently open. isExpanded tests membership by
     * mightyTransactionId, so the open state follows the transaction rather than the recycled view
     * holder that shows it.
     */
    private ArrayList<MightyTransaction> expandedList = new ArrayList<>();

    public PaymentsAdapter(Context context, List<MightyTransaction> data, PaymentOnItemClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each branch inflates its own layout. When App.isRtl reports a left-to-right context, it
        // mirrors the whole row with scaleX -1; right-to-left contexts keep the layout as
        // inflated.
        switch (viewType) {
            case TYPE_QUICK_PAY:
                View quickPayView = LayoutInflater.from(context).inflate(R.layout.item_recycler_payments, parent, false);
                if (!App.isRtl(context))
                    quickPayView.setScaleX(-1);
                return new QuickPayViewHolder(quickPayView);

            case TYPE_PROBLEM_PAY:
                View problemPayView = LayoutInflater.from(context).inflate(R.layout.item_recycler_problem_payments, parent, false);
                if (!App.isRtl(context))
                    problemPayView.setScaleX(-1);
                return new ProblemPayViewHolder(problemPayView);

            case TYPE_CAMPAIGN_PAID:
                View campaignPayView = LayoutInflater.from(context).inflate(R.layout.item_recycler_campaign_payments, parent, false);
                if (!App.isRtl(context))
                    campaignPayView.setScaleX(-1);
                return new CampaignPayViewHolder(campaignPayView);

            // getItemViewType only returns the three types above, so this branch is not reached
            // for rows of this adapter.
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids, when enabled, come from the transaction's categoryId field.
        return mData.get(position).categoryId;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mData.get(position).mightyTransactionTypeId){
            case 1:
                return TYPE_PROBLEM_PAY;
            case 4:
                return TYPE_QUICK_PAY;
            case 5 :
                return  TYPE_CAMPAIGN_PAID;
        }
        return TYPE_QUICK_PAY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binding switches on the holder's view type rather than re-reading the item, so the cast
        // in each branch matches the holder that onCreateViewHolder built for that type.
        MightyTransaction item = mData.get(position);

        switch (holder.getItemViewType()) {
            case TYPE_QUICK_PAY:
                QuickPayViewHolder quickPayViewHolder = (QuickPayViewHolder) holder;
                quickPayViewHolder.paymentType.setText(item.mightyTransactionType.title);
                // Dates are converted by Util.miladiToJalali before display. Prices are turned
                // into strings, passed through App.addComma and followed by the currency label.
                quickPayViewHolder.paymentDate.setText(Util.miladiToJalali(item.createDate));
                quickPayViewHolder.paymentPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(item.bankTransaction.payPrice))));
                // The remaining balance comes from availablePrice and is only made visible below
                // when the transaction has children.
                quickPayViewHolder.paymentAvailablePrice.setText(String.format("باقیمانده : %s تومان", App.addComma(String.valueOf(item.availablePrice))));

                // Both branches set the arrow and the child list, because a recycled holder may
                // still show another transaction's open state.
                if (isExpanded(item.mightyTransactionId)) {
                    quickPayViewHolder.paymentChild.setImageResource(R.drawable.ic_expand_less);
                    quickPayViewHolder.paymentChildRecycler.setVisibility(View.VISIBLE);
                } else {
                    quickPayViewHolder.paymentChild.setImageResource(R.drawable.ic_expand_more);
                    quickPayViewHolder.paymentChildRecycler.setVisibility(View.GONE);
                }

                // With no children the arrow is hidden, which also makes the toggle below do
                // nothing, and the remaining balance is hidden too.
                if (item.children.size() == 0) {
                    quickPayViewHolder.paymentChild.setVisibility(View.GONE);
                    quickPayViewHolder.paymentAvailablePrice.setVisibility(View.GONE);
                } else {
                    quickPayViewHolder.paymentChild.setVisibility(View.VISIBLE);
                    quickPayViewHolder.paymentAvailablePrice.setVisibility(View.VISIBLE);
                    // A new child adapter is built on every bind that has children. Its click
                    // handler ignores the row view, index and progress bar, then opens
                    // NewProblemDetails for the child's problemId, or shows a no-network toast
                    // instead.
                    PaymentsChildAdapter adapter = new PaymentsChildAdapter(context, item.children, (child, view, childPosition, progressBar) -> {
                        if (App.isNetworkConnected(context)) {
                            Intent intent = new Intent(context, NewProblemDetails.class);
                            intent.putExtra("problemId", child.problemId);
                            context.startActivity(intent);
                        } else App.customToast(context, context.getString(R.string.network_not_connected));
                    });
                    quickPayViewHolder.paymentChildRecycler.setAdapter(adapter);
                }

                // The toggle reads the child list's current visibility. It then refreshes the
                // holder's current position, which re-runs the expansion check above.
                quickPayViewHolder.rootStatus.setOnClickListener(v -> {
                    if (quickPayViewHolder.paymentChild.getVisibility() == View.VISIBLE) {
                        if (quickPayViewHolder.paymentChildRecycler.getVisibility() == View.VISIBLE) {
                            // An open row is closed by dropping the transaction and a closed row
                            // is opened by adding it. Notifying by getAdapterPosition rather than
                            // the bound position keeps the refresh on the right row after items
                            // shift.
                            expandedList.remove(item);
                        } else {
                            expandedList.add(item);
                        }
                        notifyItemChanged(quickPayViewHolder.getAdapterPosition());
                    }
                });

                break;
            case TYPE_PROBLEM_PAY:
                ProblemPayViewHolder problemPayViewHolder = (ProblemPayViewHolder) holder;
                problemPayViewHolder.paymentType.setText(item.mightyTransactionType.title);
                problemPayViewHolder.paymentDate.setText(Util.miladiToJalali(item.createDate));
                problemPayViewHolder.paymentPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(item.bankTransaction.payPrice))));

                // Problem rows never show a remaining balance, so the field is blanked on every
                // bind.
                problemPayViewHolder.paymentAvailablePrice.setText("");
                // A null or empty fontIcon leaves the icon blank; otherwise its HTML entities are
                // decoded to plain text before display.
                problemPayViewHolder.problemIcon.setText(item.problem.problemCategory.fontIcon == null || item.problem.problemCategory.fontIcon.equals("") ? "" :
                        Html.fromHtml(item.problem.problemCategory.fontIcon).toString());
                problemPayViewHolder.problemCategory.setText(item.problem.problemCategory.categoryTitle);
                // The problem panel repeats the bank payPrice, formatted the same way as the
                // header price.
                problemPayViewHolder.problemPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(item.bankTransaction.payPrice))));
                // item.problem, its category and its branch are read without null checks, so
                // problem rows need a transaction whose problem, problemCategory and branch are
                // all set.
                problemPayViewHolder.problemBranch.setText(item.problem.branch.name);

                // As in quick pay rows, both branches reset the icon and the panel so recycled
                // holders don't keep another row's state.
                if (isExpanded(item.mightyTransactionId)) {
                    problemPayViewHolder.paymentProblemDetails.setImageResource(R.drawable.ic_expand_less);
                    problemPayViewHolder.problemDetails.setVisibility(View.VISIBLE);
                } else {
                    problemPayViewHolder.paymentProblemDetails.setImageResource(R.drawable.ic_expand_more);
                    problemPayViewHolder.problemDetails.setVisibility(View.GONE);
                }

                problemPayViewHolder.rootStatus.setOnClickListener(v -> {
                    // Unlike quick pay rows, there is no guard here: every problem row can be
                    // toggled. The panel's current visibility decides whether the transaction is
                    // removed from or added to expandedList.
                    if (problemPayViewHolder.problemDetails.getVisibility() == View.VISIBLE) {
                        expandedList.remove(item);
                    } else {
                        expandedList.add(item);
                    }
                    notifyItemChanged(problemPayViewHolder.getAdapterPosition());
                });

                // navigate to problem details
                problemPayViewHolder.rootStatus1.setOnClickListener(v -> {
                    // The details screen receives the transaction's own problemId under the
                    // problemId key; without a connection only a toast is shown.
                    if (App.isNetworkConnected(context)) {
                        Intent intent = new Intent(context, NewProblemDetails.class);
                        intent.putExtra("problemId", item.problemId);
                        context.startActivity(intent);
                    } else App.customToast(context, context.getString(R.string.network_not_connected));
                });

                break;
            case TYPE_CAMPAIGN_PAID :
                // Campaign rows have no expansion state and no click handlers; only the header
                // texts and the campaign title are bound.
                CampaignPayViewHolder campaignPayViewHolder = (CampaignPayViewHolder) holder;
                campaignPayViewHolder.paymentType.setText(item.mightyTransactionType.title);
                campaignPayViewHolder.paymentDate.setText(Util.miladiToJalali(item.createDate));
                campaignPayViewHolder.paymentPayPrice.setText(String.format("%s تومان", App.addComma(String.valueOf(item.bankTransaction.payPrice))));

                // campagin takes precedence over mightyServeCampaign. If both are null, the title
                // is cleared.
                if (item.campagin != null){
                    campaignPayViewHolder.campaignTitle.setText(item.campagin.title);
                }else if (item.mightyServeCampaign != null){
                    campaignPayViewHolder.campaignTitle.setText(item.mightyServeCampaign.title);
                }else
                    campaignPayViewHolder.campaignTitle.setText("");

                break;
        }

    }

    /**
     * Linear scan by id, so with n open rows each check costs O(n); an empty list means every row
     * is collapsed.
     */
    private boolean isExpanded(long mightyTransactionId) {
        for (MightyTransaction expanded : expandedList) {
            if (expanded.mightyTransactionId == mightyTransactionId) return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    // view holders
    class QuickPayViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootStatus;
        TextView paymentType;
        AppCompatImageView paymentIcon;
        TextView paymentDate;
        TextView paymentPayPrice;
        TextView paymentAvailablePrice;
        AppCompatImageView paymentChild;
        RecyclerView paymentChildRecycler;

        QuickPayViewHolder(View itemView) {
            super(itemView);

            rootStatus = itemView.findViewById(R.id.rootStatus);
            paymentType = itemView.findViewById(R.id.paymentType);
            paymentIcon = itemView.findViewById(R.id.paymentIcon);
            paymentDate = itemView.findViewById(R.id.paymentDate);
            paymentPayPrice = itemView.findViewById(R.id.paymentPayPrice);
            paymentAvailablePrice = itemView.findViewById(R.id.paymentAvailablePrice);
            paymentChild = itemView.findViewById(R.id.paymentChild);
            paymentChildRecycler = itemView.findViewById(R.id.paymentChildRecycler);
            paymentChildRecycler.setTag(View.GONE);
            // The child list gets a vertical LinearLayoutManager once per holder, so a rebind only
            // swaps its adapter.
            paymentChildRecycler.setLayoutManager(new LinearLayoutManager(context));

        }
    }

    /**
     * Holds the collapsible header (rootStatus and the paymentProblemDetails arrow) and the
     * details panel (problemDetails), whose inner rootStatus1 opens the problem screen.
     */
    class ProblemPayViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootStatus;
        TextView paymentType;
        AppCompatImageView paymentIcon;
        TextView paymentDate;
        TextView paymentPayPrice;
        TextView paymentAvailablePrice;
        ConstraintLayout rootStatus1;
        GarmetixIconTextView problemIcon;
        TextView problemCategory;
        TextView problemPrice;
        TextView problemBranch;
        AppCompatImageView paymentProblemDetails;
        ConstraintLayout problemDetails;

        ProblemPayViewHolder(View itemView) {
            super(itemView);

            rootStatus = itemView.findViewById(R.id.rootStatus);
            paymentType = itemView.findViewById(R.id.paymentType);
            paymentIcon = itemView.findViewById(R.id.paymentIcon);
            paymentDate = itemView.findViewById(R.id.paymentDate);
            paymentPayPrice = itemView.findViewById(R.id.paymentPayPrice);
            paymentAvailablePrice = itemView.findViewById(R.id.paymentAvailablePrice);
            rootStatus1 = itemView.findViewById(R.id.rootStatus1);
            problemIcon = itemView.findViewById(R.id.problemIcon);
            problemCategory = itemView.findViewById(R.id.problemCategory);
            problemPrice = itemView.findViewById(R.id.problemPrice);
            problemBranch = itemView.findViewById(R.id.problemBranch);
            paymentProblemDetails = itemView.findViewById(R.id.paymentProblemDetails);
            problemDetails = itemView.findViewById(R.id.problemDetails);

        }
    }

    /**
     * Looks up only the header fields and the campaign title; no expansion or navigation views.
     */
    class CampaignPayViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootStatus ;
        TextView paymentType ;
        TextView  paymentDate ;
        TextView paymentPayPrice ;
        TextView campaignTitle;

        CampaignPayViewHolder(View itemView) {
            super(itemView);

            rootStatus = itemView.findViewById(R.id.rootStatus);
            paymentType = itemView.findViewById(R.id.paymentType);
            paymentDate = itemView.findViewById(R.id.paymentDate);
            paymentPayPrice = itemView.findViewById(R.id.paymentPayPrice);
            campaignTitle = itemView.findViewById(R.id.campaignTitle);
        }
    }

}
