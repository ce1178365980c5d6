/*
 * Binds a list of MightyServe records into status rows and sends row clicks to a
 * ServeOnItemClickListener. Each row is colored by its status id and campaign flag, and can show a
 * related-problem badge, plus a branch name and score icon taken from the first qualifying
 * ProMiServe. The adapter holds the caller's list by reference, so getList returns that same list,
 * and changes to it appear once the caller notifies the adapter. A lazy-loading flag is kept here
 * for callers to set with beginLazyLoading and endLazyLoading and to read with isLazyLoading.
 */
package ir.garmetix.client.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.MightyServeStatusEnum;
import ir.garmetix.client.Interfaces.Enums.PromiserveStatusEnum;
import ir.garmetix.client.Interfaces.ServeOnItemClickListener;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ProMiServe;
import ir.garmetix.client.R;

import java.util.List;

public class ProfileRecyclerViewAdapter extends RecyclerView.Adapter {
    ServeOnItemClickListener listener;
    Context context;
    /**
     * Shared by reference with the constructor's caller; every bind and every click reads it live,
     * so indexes from indexOf follow the list's current order.
     */
    List<MightyServe> mData;
    /**
     * Starts false; beginLazyLoading sets it and endLazyLoading clears it.
     */
    private boolean LazyLoading = false;

    public ProfileRecyclerViewAdapter(Context context, List<MightyServe> data, ServeOnItemClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_serve_rows1, parent, false);
        // When App.isRtl is false, the whole row is flipped with scaleX -1, so the layout appears
        // mirrored. This happens once per created holder, and recycled holders keep the flip.
        if (!App.isRtl(context))
            view.setScaleX(-1);
        return new ViewHolder(view);
    }


    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows.
     */
    public List<MightyServe> getList() {
        return mData;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MightyServe serve = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Status ids: 0 accept waiting, 1 problem waiting, 2 call waiting, 3 doing, 4 done, 6 finished
        switch (serve.mightyServeStatus.mightyServeStatusId) {
            // Ids with no case here, such as 5, get no colors from this switch. Cases 4 and 6
            // apply the same done styling.
            case 0:
                viewHolder.status.setBackgroundResource(R.drawable.style_accept_waiting_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_accept_waiting_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.acceptWaiting));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.acceptWaiting));
                break;
            case 1:
                viewHolder.status.setBackgroundResource(R.drawable.style_problem_wating_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_problem_wating_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.problemWaiting));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.problemWaiting));
                break;
            case 2:
                viewHolder.status.setBackgroundResource(R.drawable.style_call_wating_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_call_wating_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.callWaiting));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.callWaiting));
                break;
            case 3:
                viewHolder.status.setBackgroundResource(R.drawable.style_doing_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_doing_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.doing));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.doing));
                break;
            case 4:
                viewHolder.status.setBackgroundResource(R.drawable.style_done_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_done_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.done));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.done));
                break;

            case 6:
                viewHolder.status.setBackgroundResource(R.drawable.style_done_border);
                viewHolder.icon.setBackgroundResource(R.drawable.style_done_border);
                viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.done));
                viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.done));
                break;

        }
        // Runs after the switch, so a campaign row's campaign colors replace the status colors
        // just set, whatever its status id.
        if (serve.hasMsCampaign) {
            viewHolder.status.setBackgroundResource(R.drawable.style_campaign_solid);
            viewHolder.icon.setBackgroundResource(R.drawable.style_campaign_solid);
            viewHolder.serveStatus.setTextColor(context.getResources().getColor(R.color.campaign));
            viewHolder.serveBadge.setTextColor(context.getResources().getColor(R.color.campaign));
        }

        // Later steps can replace this title with the campaign label or with the chosen
        // ProMiServe's status title.
        viewHolder.serveStatus.setText(serve.mightyServeStatus.mightyServeStatusTitle);
        // The category's fontIcon string is parsed as HTML and reduced to plain text, so an entity
        // in it becomes its character; a null or empty fontIcon gives an empty icon.
        viewHolder.icon.setText(Html.fromHtml(serve.category.fontIcon != null && !serve.category.fontIcon.equals("") ? serve.category.fontIcon : "").toString());

        viewHolder.serveText.setText(serve.category.categoryTitle);


        // The badge shows only for these two statuses, only when relatedProblemCount is nonzero,
        // and only when the row has no campaign. For example, a count of 3 shows "3" passed
        // through App.persianDigit. Every other status hides the badge.
        if (serve.mightyServeStatus.mightyServeStatusId == (MightyServeStatusEnum.MightyAnswerConfirmWaiting.getNumber())
                || serve.mightyServeStatus.mightyServeStatusId == (MightyServeStatusEnum.ProblemWaiting.getNumber())) {
            if (serve.relatedProblemCount == 0 || serve.hasMsCampaign)
                viewHolder.serveBadge.setVisibility(View.GONE);
            else {
                viewHolder.serveBadge.setVisibility(View.VISIBLE);
                viewHolder.serveBadge.setText(App.persianDigit(serve.relatedProblemCount + ""));
            }
        } else
            viewHolder.serveBadge.setVisibility(View.GONE);

        // Both views are hidden first and shown again only where the checks below call for it, so
        // a recycled holder does not keep them from an earlier row.
        viewHolder.branchName.setVisibility(View.GONE);
        viewHolder.score.setVisibility(View.GONE);
        // Campaign rows get a fixed label in place of the status title, and lose the branch name,
        // score icon and menu.
        if (serve.hasMsCampaign) {
            viewHolder.serveStatus.setText("کمک به کمپین");
            viewHolder.branchName.setVisibility(View.GONE);
            viewHolder.branchName.setText("");
            viewHolder.score.setVisibility(View.GONE);
            viewHolder.menu_serve.setVisibility(View.GONE);
        } else {
            // With a null or empty ProMiServe list, branch and score stay hidden and the status
            // title set above stands.
            if (serve.proMiServes != null && serve.proMiServes.size() > 0) {
                ProMiServe proMiServe = validPromiserve(serve);
                // A null result or an empty branch name both count as no branch, and the row falls
                // back to hidden branch and score.
                if (proMiServe != null && !proMiServe.problem.branch.name.equals("")) {
                    viewHolder.branchName.setVisibility(View.VISIBLE);
                    // validPromiserve is called again here and returns the same first match held
                    // in proMiServe, since the list does not change in between.
                    viewHolder.branchName.setText(App.persianDigit(validPromiserve(serve).problem.branch.name));
                    viewHolder.serveStatus.setText(validPromiserve(serve).proMiServeStatus.proMiServeStatusTitle);
                    // The score icon can show only when the chosen ProMiServe is Done and has
                    // neither a score nor a score text; any other status leaves it hidden by the
                    // earlier reset.
                    if (proMiServe.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.Done.getNumber()) {
                        if (proMiServe.score == null && proMiServe.scoreText == null) {
                            viewHolder.score.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.score.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.branchName.setVisibility(View.GONE);
                    viewHolder.branchName.setText("");
                    viewHolder.score.setVisibility(View.GONE);
                }
            }
            // Every non-campaign row shows the menu, whether or not a ProMiServe was found.
            viewHolder.menu_serve.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so they capture this row's serve. A root click is
        // ignored for campaign rows, while menu and score clicks always reach the listener.
        viewHolder.rootStatus1.setOnClickListener(view -> {

            // The index is looked up with indexOf at click time, so it reflects the list as it is
            // then; it is -1 if the serve is no longer in the list.
            if (!serve.hasMsCampaign)
                listener.onClick(serve, view, mData.indexOf(serve));
        });
        viewHolder.menu_serve.setOnClickListener(view -> listener.onClick(serve, view, mData.indexOf(serve)));
        viewHolder.score.setOnClickListener(view -> listener.onClick(serve, view, mData.indexOf(serve)));
    }

    /**
     * Scans in list order and returns the first ProMiServe whose status is CallWaiting, Doing or
     * Done. It returns null for a null serve, a null or empty list, or no match. For example,
     * entries with other statuses followed by a Doing entry give the Doing entry.
     */
    public ProMiServe validPromiserve(MightyServe mightyServe) {

        if (mightyServe == null || mightyServe.proMiServes == null || mightyServe.proMiServes.size() == 0)
            return null;
        // First pro-mi-serve whose status id is 1, 2 or 4
        for (ProMiServe pm : mightyServe.proMiServes) {
            if (pm.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.CallWaiting.getNumber()
                    || pm.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.Doing.getNumber()
                    || pm.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.Done.getNumber())
                return pm;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isLazyLoading() {
        return LazyLoading;
    }

    public void endLazyLoading() {
        this.LazyLoading = false;
    }

    public void beginLazyLoading() {
        this.LazyLoading = true;
    }

    /**
     * Finds each row view by id once, when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootStatus1, status;
        TextView serveStatus, icon, serveText, serveBadge, branchName;
        ImageView menu_serve, score;


        public ViewHolder(View itemView) {
            super(itemView);
            rootStatus1 = itemView.findViewById(R.id.rootStatus1);
            status = itemView.findViewById(R.id.status);
            serveStatus = itemView.findViewById(R.id.serveStatus);
            icon = itemView.findViewById(R.id.serveicon);
            serveText = itemView.findViewById(R.id.serveText);
            serveBadge = itemView.findViewById(R.id.serveBadge);
            branchName = itemView.findViewById(R.id.branchName);
            menu_serve = itemView.findViewById(R.id.menu_serve);
            score = itemView.findViewById(R.id.score);
        }
    }
}
