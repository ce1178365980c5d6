/*
 * Shows the user's golrizon entries in a paged vertical list with pull-to-refresh, loads further
 * pages on scroll, and lets the user delete an entry or open its details. Requests go through
 * mDataSender with callback id 590 for a page of the list and 630 for a delete, and both replies
 * come back in onServiceResult. The filter's pgNumber is shared state: a refresh sets it to 0 and
 * its reply replaces the list, while scrolling to the end raises it and the reply is appended
 * while the adapter is in lazy-loading mode. A failed 590 replaces the list with an error message;
 * other failures show a toast.
 */
package ir.garmetix.client.Fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Activities.NewProblemDetails;
import ir.garmetix.client.Adapters.GolrizonRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentGolrizon extends BaseFragment implements ILoading, GolrizOnItemClickListener {
    /**
     * Request code that, like 251, reloads the list when its screen returns RESULT_OK.
     */
    public static final int PROBLEM_SUGGESTIONS_REQUEST = 888;
    private RecyclerView recyclerView;
    private GolrizonRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomMessageView errorMessage;
    /**
     * Total count reported by the server in the last 590 reply; further pages are requested only
     * while golrizons holds fewer entries than this.
     */
    private int totalRecords = 0;

    private List<Golriz> golrizons = new ArrayList<>();
    private TextView zero_golriz;
    /**
     * Paging state sent with every 590 request; pgNumber is reset on refresh and raised by one for
     * each extra page.
     */
    private TermFilter filter = new TermFilter(0, 10);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_golrizon, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout = getView().findViewById(R.id.golrizon_SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = getView().findViewById(R.id.all_golrizon);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the adapter's full item count, so the check below fires when the very
                // last item is completely visible.
                int visibleItemCount = recyclerView.getAdapter().getItemCount();
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Example: with 10 of 25 entries loaded, scrolling down until item 9 is fully
                // visible asks for the next page; while that page loads, isLazyLoading() blocks
                // repeat requests.
                if (!adapter.isLazyLoading() && (position == visibleItemCount - 1) && dy > 0 && golrizons.size() < totalRecords) {
                    // checkInternetAndStartLoading() turns the spinner on, so this failure path
                    // has to stop it again.
                    if (!checkInternetAndStartLoading()) {
                        endLoading();
                        App.customToast(parent, getString(R.string.network_not_connected));
                        return;
                    }
                    // The page number is raised before the request so the filter that is sent
                    // names the next page; beginLazyLoading() marks the coming reply as one to
                    // append.
                    filter.pgNumber++;
                    adapter.beginLazyLoading();
                    getNextPageGolrizon();
                }
            }
        });
        adapter = new GolrizonRecyclerViewAdapter(parent, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        if (App.isRtl(parent))
            recyclerView.setScaleX(-1);
        errorMessage = getView().findViewById(R.id.errorMessage);
        zero_golriz = getView().findViewById(R.id.zero_golriz);
        zero_golriz.setScaleX(-1);
        swipeRefreshLayout.setOnRefreshListener(() -> getGolrizon());
        getGolrizon();
    }

    private void getGolrizon() {
        // Starts again from page 0; because the adapter is not in lazy mode, the reply replaces
        // the list instead of being appended.
        filter.pgNumber = 0;
        getNextPageGolrizon();
    }

    private void getNextPageGolrizon() {
        if (!checkInternetAndStartLoading()) {
            // A missing connection is reported as a failed 590, which stops the spinner and shows
            // the message in the error view.
            onError(590, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(590).Statistic(filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case PROBLEM_SUGGESTIONS_REQUEST:
                    getGolrizon();
                    break;
                case 251:
                    getGolrizon();
                    break;
            }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int CallBackId) {
        if (serverResponse.successful) {
            switch (CallBackId) {
                case 590:
                    totalRecords = serverResponse.totalRecords;
                    // A lazy reply is appended to the loaded entries and the lazy marker is
                    // cleared.
                    if (adapter.isLazyLoading()) {
                        adapter.endLazyLoading();
                        golrizons.addAll((List<Golriz>) serverResponse.returnValue);
                        adapter.notifyDataSetChanged();
                        endLoading();
                    } else {
                        // A fresh load takes the returned list as golrizons and builds a new
                        // adapter from it, showing the empty-state text when it is empty.
                        golrizons = (List<Golriz>) serverResponse.returnValue;
                        endLoading();
                        if (golrizons.size() == 0)
                            zero_golriz.setVisibility(View.VISIBLE);
                        else
                            zero_golriz.setVisibility(View.GONE);
                        adapter = new GolrizonRecyclerViewAdapter(parent, golrizons, FragmentGolrizon.this);
                        recyclerView.setAdapter(adapter);
                    }
                    break;
                case 630:
                    // The reply carries the share link it was sent for, so each reply removes its
                    // own entry, even when a second delete was confirmed before it arrived.
                    for (int i = 0; i < golrizons.size(); i++)
                        if (golrizons.get(i).shareLink.equals(serverResponse.getCarriedData()[0])) {
                            golrizons.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    break;
            }
        } else {
            onError(CallBackId, serverResponse.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Turns the spinner on as a side effect before reporting connectivity.
        swipeRefreshLayout.setRefreshing(true);
        return App.isNetworkConnected(parent);
    }


    @Override
    public void endLoading() {
        // Restores the normal state: list visible, spinner off, error message hidden; onError
        // relies on this running first and then shows its own state.
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        errorMessage.setVisibility(View.GONE);
    }

    public void onError(int callBackId, String responseMessage) {
        endLoading();
        switch (callBackId) {
            // A failed page load also ends lazy mode, so a later scroll can try again, and hides
            // both the list and the empty-state text so only the error message is seen.
            case 590:
                adapter.endLazyLoading();
                recyclerView.setVisibility(View.GONE);
                zero_golriz.setVisibility(View.GONE);
                errorMessage.setMessage(responseMessage);
                errorMessage.setVisibility(View.VISIBLE);
                break;
            default:
                App.customToast(parent, responseMessage);
                break;
        }
    }

    @Override
    public void onClick(Golriz golriz, View v, int position) {
        switch (v.getId()) {
            case R.id.delete:
                CustomDialog.newInstance(getActivity())
                        .setText("آیا از حذف گلریزون مطمئنید؟")
                        .setPositiveButton("بله", view -> {
                            // The share link identifies the entry to delete, and the 630 reply is
                            // matched back to the list by it.
                            mDataSender.setCallBackID(630).Delete(golriz.shareLink);
                        })
                        .setNegativeButton("خیر", view -> {
                        })
                        .setCustomCancelable(true)
                        .show();
                break;
            case R.id.rootStatus:
                // Opens the entry's problem details under request code 251, whose RESULT_OK
                // reloads the list.
                Intent intent = new Intent(parent, NewProblemDetails.class);
                intent.putExtra("problemId", golriz.problem.problemId);
                intent.putExtra("golrizCode", golriz.shareLink);
                intent.putExtra("showGolrizon", "showGolrizon");
                startActivityForResult(intent, 251);
                break;
        }

    }

}
