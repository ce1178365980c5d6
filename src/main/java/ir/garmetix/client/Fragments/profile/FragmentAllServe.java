/*
 * Shows the user's serves in a paged, pull-to-refresh list and lets them open details, rate a
 * linked proMiServe or remove a serve. Every load goes through getNextPageMightyServes, which
 * sends callback id 410 to onServiceResult; that either appends a lazily loaded page or swaps in a
 * fresh adapter. Removals use ids 300 and 130 and depend on clickedMightyServe and clickedPosition
 * being set just before the request. validPromiserve picks the active proMiServe, which decides
 * which menu items and screens are offered. PgNumber, totalRecords and the adapter's lazy-loading
 * flag together gate further page requests.
 */
package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Activities.MightyServeDetails;
import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.Activities.ProblemSuggestions;
import ir.garmetix.client.Adapters.ProfileRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomListDialog;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.CustomViews.CustomScoreDialog;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.Enums.MightyServeStatusEnum;
import ir.garmetix.client.Interfaces.Enums.PromiserveStatusEnum;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Interfaces.ServeOnItemClickListener;
import ir.garmetix.client.Models.ORM.ListDialog;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ProMiServe;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Networks.DataSender;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllServe extends BaseFragment implements ILoading, ServeOnItemClickListener {
    private static final int ADD_MIGHTY_FROM_PROFILE = 123;
    /**
     * Request code for the ProblemSuggestions screen; a RESULT_OK coming back under it reloads the
     * list from the first page.
     */
    public static final int PROBLEM_SUGGESTIONS_REQUEST = 888;

    private RecyclerView recyclerView;
    ProfileRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomMessageView errorMessage;
    private TextView zero_mighty;
    /**
     * Null means no status filter. It is sent with every page request and chooses the empty-list
     * message in FilteringOnRefresh.
     */
    private MightyServeStatusEnum filterStatus;
    Path p;

    /**
     * Set when a removal is confirmed and read when the 300 or 130 response arrives to remove the
     * row, so a second confirmation before the first reply replaces both values.
     */
    private MightyServe clickedMightyServe;
    private int clickedPosition;

    /**
     * Server-side count from the latest 410 response; the scroll listener stops asking for pages
     * once mightyServes holds this many items.
     */
    private int totalRecords = 0;
    /**
     * Items loaded so far: replaced on a fresh load, appended to on a lazy load.
     */
    private List<MightyServe> mightyServes = new ArrayList<>();
    /**
     * Zero-based page index, sent with page size 20. Example: page 0 returns 20 items with
     * totalRecords 45, so scrolling to the end requests page 1 and then page 2; once 45 items are
     * held, no further request is made.
     */
    private int PgNumber = 0;

    public FragmentAllServe() {
        p = new Path();
    }

    /**
     * Campaign flag sent with every page request, set together with the status filter.
     */
    boolean isMsCampaignSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_serve, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through getView(), so this setup needs the layout that onCreateView
        // inflated.
        swipeRefreshLayout = getView().findViewById(R.id.all_serve_SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = getView().findViewById(R.id.all_serve);
        LinearLayoutManager llm = new LinearLayoutManager(parent);
        recyclerView.setLayoutManager(llm);

        // Load the next page when the last item is fully visible while scrolling down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastPosition = totalItemCount - 1;
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();

                // A page is fetched only when no lazy load is running, the last row is fully
                // visible, the user is scrolling down (dy > 0) and fewer items are held than the
                // server reported.
                if (!adapter.isLazyLoading() && lastVisibleItemPosition == lastPosition && dy > 0 && mightyServes.size() < totalRecords) {
                    // checkInternetAndStartLoading turns the spinner on even when offline, so
                    // endLoading must turn it off again before the toast.
                    if (!checkInternetAndStartLoading()) {
                        endLoading();
                        App.customToast(parent, getString(R.string.network_not_connected));
                        return;
                    }
                    // The page is advanced and the lazy flag set before the request, so
                    // onServiceResult appends the result instead of replacing the list.
                    PgNumber++;
                    adapter.beginLazyLoading();
                    getNextPageMightyServes();
                }
            }
        });


        // Starts with an empty adapter so the scroll listener has one to query; the first
        // successful fresh load replaces it.
        adapter = new ProfileRecyclerViewAdapter(parent, new ArrayList<MightyServe>(), this);
        recyclerView.setAdapter(adapter);

        if (App.isRtl(parent)) {
            recyclerView.setScaleX(-1);
        }

        errorMessage = getView().findViewById(R.id.errorMessage);
        zero_mighty = getView().findViewById(R.id.zero_mighty);
        zero_mighty.setScaleX(-1);

        // Pull-to-refresh restarts from page 0 and keeps the current filters.
        swipeRefreshLayout.setOnRefreshListener(() -> getMightyServes());

        filterStatus = null;
        getMightyServes();
    }

    /**
     * Stores both filters and reloads from page 0. It uses the views set up in onActivityCreated,
     * so it must not run before that method.
     */
    public void setFilterStatus(MightyServeStatusEnum status, boolean isMsCampaignSelected) {
        filterStatus = status;
        this.isMsCampaignSelected = isMsCampaignSelected;
        getMightyServes();
    }

    private void getMightyServes() {
        PgNumber = 0;
        getNextPageMightyServes();
    }

    /**
     * When offline, the request is skipped and onError is called with 410 so the error view
     * replaces the list. Otherwise the current PgNumber is requested, and the reply arrives in
     * onServiceResult under id 410.
     */
    private void getNextPageMightyServes() {
        if (!checkInternetAndStartLoading()) {
            onError(410, getString(R.string.network_not_connected));
            return;
        }

        mDataSender.setCallBackID(410).GetServicesByPaging(PgNumber, 20, filterStatus, isMsCampaignSelected);
    }

    /**
     * Only a RESULT_OK for the suggestions request triggers a reload; any other request code or
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PROBLEM_SUGGESTIONS_REQUEST:
                    getMightyServes();
                    break;
            }
        }
    }

    /**
     * Called by the adapter for taps inside a row and dispatched on the tapped view's id: the row
     * menu, the status area or the score button.
     */
    @Override
    public void onClick(MightyServe mightyServe, View view, int position) {
        switch (view.getId()) {
            case R.id.menu_serve:
                final ArrayList<ListDialog> items = new ArrayList<ListDialog>();
                // Menu ids are 1 for the serve's details, 2 for problem details and 3 for removal.
                // Every item gets 1. With an active proMiServe, Connected items get 2 and 3 and
                // other statuses get only 2. Without one, campaign items get only 1.
                items.add(new ListDialog(R.drawable.ic_back_primary, "جزئیات توان", 1));
                if (validPromiserve(mightyServe) != null) {
                    if (mightyServe.mightyServeStatus.mightyServeStatusId == MightyServeStatusEnum.Connected.getNumber()) {
                        items.add(new ListDialog(R.drawable.ic_back_primary, "جزئیات نیاز", 2));
                        items.add(new ListDialog(R.drawable.ic_back_primary, "حذف توان", 3));
                    } else {
                        items.add(new ListDialog(R.drawable.ic_back_primary, "جزئیات نیاز", 2));
                    }

                } else if (!mightyServe.hasMsCampaign) {
                    items.add(new ListDialog(R.drawable.ic_back_primary, "حذف توان", 3));
                }
                CustomListDialog.newInstance(getActivity())
                        .setAdapter(items, (dialog, itemView, which) -> {
                            switch (which) {
                                case 1: {
                                    Intent intent = new Intent(getActivity(), MightyServeDetails.class);
                                    intent.putExtra("mightyServeId", mightyServe.mightyServeId);
                                    // The branch name is only passed when the serve has an
                                    // active proMiServe whose branch name is non-empty.
                                    if (mightyServe.proMiServes != null && mightyServe.proMiServes.size() > 0
                                            && validPromiserve(mightyServe) != null && !validPromiserve(mightyServe).problem.branch.name.equals(""))

                                        intent.putExtra("branchName", App.persianDigit(validPromiserve(mightyServe).problem.branch.name));

                                    // The status id is sent as a string, not as a number.
                                    intent.putExtra("editStatus", String.valueOf(mightyServe.mightyServeStatus.mightyServeStatusId));
                                    startActivity(intent);
                                    break;
                                }
                                case 2:
                                    if (mightyServe.proMiServes != null && mightyServe.proMiServes.size() > 0) {
                                        Intent intent = new Intent(getActivity(), NewProblemDetails.class);
                                        intent.putExtra("problemId", validPromiserve(mightyServe).problem.problemId);
                                        intent.putExtra("problemStatus", "Connected");
                                        intent.putExtra("mightyServeIsCash", mightyServe.isCash);
                                        startActivity(intent);
                                    }
                                    break;
                                case 3:
                                    // Removal asks for confirmation first. With an active
                                    // proMiServe, both records are removed under id 300; otherwise
                                    // only the serve is removed under id 130. Either success ends
                                    // in RemoveFromList.
                                    CustomDialog.newInstance(getActivity())
                                            .setText("از حذف توانمندی مطمئنید؟")
                                            .setPositiveButton("بله", (clickedView) -> {
                                                if (validPromiserve(mightyServe) != null) {
                                                    clickedMightyServe = mightyServe;
                                                    clickedPosition = position;
                                                    mDataSender.setCallBackID(300).RemovePromisAndMs(validPromiserve(mightyServe).proMiServeId);
                                                } else {
                                                    clickedMightyServe = mightyServe;
                                                    clickedPosition = position;
                                                    mDataSender.setCallBackID(130).MsRemove(mightyServe.mightyServeId);
                                                }
                                            })
                                            .setNegativeButton("خیر", clickedView -> {
                                            }).setCustomCancelable(true).show();
                                    break;
                            }
                        })
                        .setCustomCancelable(true).show();
                break;
            // ProblemWaiting opens suggestions for a result only when related problems exist, and
            // Connected does nothing. Other statuses open problem details when an active
            // proMiServe has a branch name.
            case R.id.rootStatus1:
                if (mightyServe.mightyServeStatus.mightyServeStatusId == MightyServeStatusEnum.ProblemWaiting.getNumber()) {
                    if (mightyServe.relatedProblemCount == 0) {
                        App.customToast(parent, "برای این توان نیازمندی ثبت نشده است");
                    } else {
                        Intent intent = new Intent(getActivity(), ProblemSuggestions.class);
                        intent.putExtra("mightyServeId", mightyServe.mightyServeId);
                        intent.putExtra("mightyServeIsCash", mightyServe.isCash);
                        startActivityForResult(intent, PROBLEM_SUGGESTIONS_REQUEST);
                    }
                } else if (mightyServe.mightyServeStatus.mightyServeStatusId == MightyServeStatusEnum.Connected.getNumber()) {
                    return;
                } else {
                    // Opens problem details only when the serve has an active proMiServe with a
                    // non-empty branch name.
                    if (mightyServe.proMiServes != null && mightyServe.proMiServes.size() > 0 && validPromiserve(mightyServe) != null && !validPromiserve(mightyServe).problem.branch.name.equals("")) {
                        Intent intent = new Intent(getActivity(), NewProblemDetails.class);
                        intent.putExtra("problemId", validPromiserve(mightyServe).problem.problemId);
                        intent.putExtra("problemStatus", "Connected");
                        intent.putExtra("mightyServeIsCash", mightyServe.isCash);
                        intent.putExtra("mightyServeId", mightyServe.mightyServeId);

                        startActivity(intent);
                    }
                }
                break;
            case R.id.score:
                // The rating targets the active proMiServe, and its branch name goes into the
                // dialog text.
                ProMiServe promiServe = validPromiserve(mightyServe);

                String name = promiServe.problem.branch.name;

                CustomScoreDialog dialog = CustomScoreDialog.newInstance(getActivity());
                dialog.setText(String.format("نظر خود را درباره مرکز %s بنویسید", name))
                        .setPositiveButton("ارسال", (itemView, text, value) -> {
                            // Hides the send button and blocks cancelling while the request runs;
                            // both the success and the failure path restore them.
                            dialog.setPositiveGone();
                            dialog.setCustomCancelable(false);

                            // Uses its own DataSender and callback, so this reply never reaches
                            // the fragment's onServiceResult or its callback ids.
                            new DataSender(new IOnServiceResult() {
                                @Override
                                public <T> void onServiceResult(ServerResponse<T> result, int callbackID) {
                                    if (result.successful) {
                                        dialog.setPositiveVisible();
                                        dialog.setCustomCancelable(true);
                                        App.customToast(getActivity(), "نظر شما با موفقیت ثبت شد");
                                        dialog.dismiss();
                                        // On success, the score and text are written into the
                                        // in-memory proMiServe and only that row is redrawn,
                                        // without reloading from the server.
                                        promiServe.score = value;
                                        promiServe.scoreText = text;
                                        adapter.notifyItemChanged(position);
                                        FilteringOnRefresh();
                                    } else {
                                        dialog.setPositiveVisible();
                                        dialog.setCustomCancelable(true);
                                    }
                                }
                            }).SetPromisScore((int) promiServe.proMiServeId, value, text);

                        }).setNegativeButton("انصراف", view1 -> {
                }).setInputText()
                        .setCustomCancelable(true);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Removes by index from the adapter's list and by object from mightyServes, then refreshes the
     * empty-list message; the position must still match the row that was tapped.
     */
    private void RemoveFromList(MightyServe mightyServe, int position) {
        adapter.getList().remove(position);
        adapter.notifyItemRemoved(position);
        mightyServes.remove(mightyServe);
        FilteringOnRefresh();
    }

    /**
     * Hides the message first and shows it only when no items remain. A null filter gets the
     * general message. A filter value not handled by the switch shows the view with whatever text
     * it last held.
     */
    final void FilteringOnRefresh() {
        zero_mighty.setVisibility(View.GONE);
        if (mightyServes.size() == 0) {
            if (filterStatus != null) {
                switch (filterStatus) {
                    case ProblemWaiting:
                        zero_mighty.setText("شما توانی در وضعیت در انتظار نیاز ندارید");
                        break;
                    case Connected:
                        zero_mighty.setText("شما توانی در وضعیت در انتظار تماس ندارید");
                        break;
                    case Doing:
                        zero_mighty.setText("شما توانی در وضعیت در حال انجام ندارید");
                        break;
                    case Done:
                        zero_mighty.setText("شما توانی در وضعیت انجام شده ندارید");
                        break;
                    case Campaign:
                        zero_mighty.setText("شما تا به حال کمکی به کمپین ها نداشته اید");
                        break;
                    default:
                        break;
                }
            } else {
                zero_mighty.setText("تا این لحظه کالایی اهدا نکرده اید");
            }
            zero_mighty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int callbackID) {
        if (result.successful) {
            switch (callbackID) {
                case 410:
                    // Unchecked cast: for id 410, returnValue is taken to be a list of
                    // MightyServe.
                    List<MightyServe> list = (List<MightyServe>) result.returnValue;
                    totalRecords = result.totalRecords;

                    // The lazy flag, set by the scroll listener, separates appending a next page
                    // from a fresh load started by refresh, filter change or returning from
                    // suggestions.
                    if (adapter.isLazyLoading()) {
                        adapter.endLazyLoading();
                        mightyServes.addAll(list);
                        adapter.notifyDataSetChanged();
                        endLoading();
                    } else {
                        mightyServes = new ArrayList<>();
                        mightyServes = list;
                        endLoading();
                        FilteringOnRefresh();

                        // A fresh load builds a new adapter backed by the new list, so any
                        // previously shown pages disappear.
                        adapter = new ProfileRecyclerViewAdapter(parent,mightyServes, this);
                        recyclerView.setAdapter(adapter);
                    }
                    break;
                case 300:
                    App.customToast(getActivity(), result.response);
                    RemoveFromList(clickedMightyServe, clickedPosition);
                    break;
                case 130:
                    App.customToast(getActivity(), result.response);
                    RemoveFromList(clickedMightyServe, clickedPosition);
                    break;

            }
        } else {
            onError(callbackID, result.response);
        }
    }

    /**
     * Returns the first proMiServe whose status is CallWaiting, Doing or Done, in list order, and
     * null for a null serve or a null or empty list. Example: with statuses [another status,
     * Doing, Done], the Doing entry is returned.
     */
    public ProMiServe validPromiserve(MightyServe mighty) {
        if (mighty != null && mighty.proMiServes != null && mighty.proMiServes.size() != 0) {
            for (ProMiServe promiServe : mighty.proMiServes) {
                if (promiServe.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.CallWaiting.getNumber()
                        || promiServe.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.Doing.getNumber()
                        || promiServe.proMiServeStatus.proMiServeStatusId == PromiserveStatusEnum.Done.getNumber()) {
                    return promiServe;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        swipeRefreshLayout.setRefreshing(true);
        return App.isNetworkConnected(parent);
    }

    @Override
    public void endLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        errorMessage.setVisibility(View.GONE);
    }

    /**
     * For a failed page load, the lazy flag is cleared so scrolling can request again, and the
     * list is replaced by the error message. Failures under other ids only show a toast.
     */
    public void onError(int callbackID, String result) {
        endLoading();
        switch (callbackID) {
            case 410:
                adapter.endLazyLoading();
                recyclerView.setVisibility(View.GONE);
                zero_mighty.setVisibility(View.GONE);
                errorMessage.setMessage(result);
                errorMessage.setVisibility(View.VISIBLE);
                break;
            default:
                App.customToast(parent, result);
        }
    }
}
