/*
 * Shows a list of problems fetched with ProblemMegaSearch using a filter handed over in the
 * launching Intent; this screen has no search box or filter controls. The filter arrives as JSON
 * under "FilterMegaSearch" and is not changed afterwards, so the delayed first load and every
 * swipe refresh send the same request with callback ID 600. Results arrive in onServiceResult,
 * which rebuilds the adapter. A tapped row opens NewProblemDetails and passes the campaign extras
 * along.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.google.gson.Gson;

import ir.garmetix.client.Adapters.MegaSearchRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ProblemMegaSearchFilter;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FilterProblemCampaignActivity extends BaseActivity implements ILoading, OnItemClickListener<Problem> {

    public ImageView info_Top_Water;
    public ConstraintLayout parent_scroll;
    public ImageView back;
    private RecyclerView problemsRecycler;
    private SwipeRefreshLayout problemsSwipeRefresh;

    private CustomMessageView errorMessage;
    private MegaSearchRecyclerViewAdapter adapter;
    private List<Problem> problems = new ArrayList<>();
    private ProblemMegaSearchFilter filter;
    private String branchText = "";
    private String searchTerm = "";

    Intent intent;
    /**
     * Stays 0 when the Intent has no "PromotionId"; only a positive value is forwarded to the
     * detail screen.
     */
    private int promotionId;

    public void findViews() {
        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);
        back = findViewById(R.id.back);
        problemsSwipeRefresh = findViewById(R.id.problemsSwipeRefresh);
        problemsSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        problemsRecycler = findViewById(R.id.problemsRecycler);
        problemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        errorMessage = findViewById(R.id.errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_problem_campaign);

        findViews();
        intent = getIntent();
        filter = new ProblemMegaSearchFilter(new TermFilter(0, 12));
        // Without this extra, the default filter built from TermFilter(0, 12) is used; with it,
        // Gson rebuilds the whole filter from the JSON string, replacing the default.
        if (intent != null && intent.hasExtra("FilterMegaSearch")) {
            String filterStr = intent.getStringExtra("FilterMegaSearch");
            Gson gson = new Gson();
            filter = gson.fromJson(filterStr, ProblemMegaSearchFilter.class);
        }
        if (intent != null && intent.hasExtra("PromotionId")) {
            promotionId = intent.getIntExtra("PromotionId", 0);
        }

        back.setOnClickListener(v -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });

        adapter = new MegaSearchRecyclerViewAdapter(this, new ArrayList<>(), this);
        problemsRecycler.setAdapter(adapter);
        problemsSwipeRefresh.setOnRefreshListener(() -> {
            getMegaSearchProblems();
        });
        // The first load runs 400 ms after creation and takes the same path as swipe refresh.
        new Handler().postDelayed(() -> {
            getMegaSearchProblems();
        }, 400);
    }

    private void getMegaSearchProblems() {
        // With no connection the error view takes the place of the list, because onError treats
        // 600 as a list load.
        if (!checkInternetAndStartLoading()) {
            onError(600, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(600).ProblemMegaSearch(filter);
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callbackID) {
        if (serverResponse.successful) {
            switch (callbackID) {
                case 600:
                    // The returned list replaces the previous one. endLoading runs first because
                    // it hides the error view, and the empty-list branch then shows the view again
                    // with a fixed not-found message.
                    problems = (List<Problem>) serverResponse.returnValue;
                    endLoading();
                    if (problems.size() == 0) {
                        errorMessage.setMessage("موردی یافت نشد");
                        errorMessage.setIcon(R.drawable.ic_error);
                        errorMessage.setVisibility(View.VISIBLE);
                    } else {
                        errorMessage.setVisibility(View.GONE);
                    }

                    // A new adapter is built for each result, so the list always shows the latest
                    // response, including an empty one.
                    adapter = new MegaSearchRecyclerViewAdapter(this, problems, this);
                    problemsRecycler.setAdapter(adapter);
            }
        } else {
            onError(callbackID, serverResponse.response);
        }
    }

    @Override
    public void onClick(Problem item, View sender, int viewIndex, ProgressBar progressBar) {
        if (sender.getId() == R.id.rootStatus) {
            Intent intent = new Intent(this, NewProblemDetails.class);
            intent.putExtra("problemId", item.problemId);
            // "golrizCode" is forwarded only when the launching Intent carried it, and PromotionId
            // only when it is positive; an Intent with PromotionId 0, or without it, adds nothing.
            if (this.intent != null && this.intent.hasExtra("golrizCode")) {
                intent.putExtra("golrizCode", this.intent.getStringExtra("golrizCode"));
            }
            if (promotionId > 0) {
                intent.putExtra("PromotionId", promotionId);
            }
            startActivityForResult(intent, 251);
        }

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The spinner starts before the connectivity check; on failure the caller's onError stops
        // it through endLoading.
        problemsSwipeRefresh.setRefreshing(true);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        problemsRecycler.setVisibility(View.VISIBLE);
        problemsSwipeRefresh.setRefreshing(false);
        errorMessage.setVisibility(View.GONE);
    }

    /**
     * Callback 600 swaps the list for the error view with the message; other IDs show a toast and
     * leave the list visible.
     */
    public void onError(int callbackID, String message) {
        endLoading();
        switch (callbackID) {
            case 600:
                problemsRecycler.setVisibility(View.GONE);
                errorMessage.setMessage(message);
                errorMessage.setVisibility(View.VISIBLE);
                break;
            default:
                App.customToast(this, message);
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Finishes the screen and cancels pending network requests tagged "MH", as the back button
        // does.
        finish();
        AndroidNetworking.forceCancel("MH");
    }
}
