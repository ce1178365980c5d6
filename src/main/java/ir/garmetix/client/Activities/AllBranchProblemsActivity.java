/*
 * Shows one branch's problems in a paged, pull-to-refresh list that can be filtered to all,
 * in-progress or finished problems. Every load goes through the shared filter, whose page number
 * is reset to 0 by getProblems for a fresh list and advanced by the scroll listener for the next
 * page; both end in a request with callback id 480. onServiceResult tells the two cases apart by
 * the adapter's lazy-loading flag: it appends a page to problems, or replaces the list and builds
 * a new adapter. checkInternetAndStartLoading, endLoading and onError switch among the spinner,
 * the list, the empty label and the error view.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.Adapters.BranchProblemRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.RelatedProblemOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class AllBranchProblemsActivity extends BaseActivity implements RelatedProblemOnItemClickListener {
    private CustomMessageView errorMessage;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BranchProblemRecyclerViewAdapter adapter;
    /**
     * Stays 0 when the intent carries no branchId extra, and is sent as is with every request.
     */
    private int branchId;
    /**
     * Holds the page number and page size; getProblems and the scroll listener change its page
     * number between requests.
     */
    private TermFilter filter;
    /**
     * Total count reported by the server for the current filter; paging stops once problems holds
     * this many items.
     */
    private int totalRecords = 0;
    private List<Problem> problems = new ArrayList<>();
    private TextView zero_problem;
    private ConstraintLayout doingProblemsTab, doneProblemsTab, allProblemsTab;
    private TextView allText, doingText, doneText;
    /**
     * Null means the All tab; otherwise the status sent with each request to narrow the list.
     */
    private ProblemStatusEnum problemListState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_branch_problems);

        Intent i = getIntent();
        if (i != null && i.hasExtra("branchId"))
            branchId = i.getIntExtra("branchId", 0);

        allProblemsTab = findViewById(R.id.allProblemsTab);
        allText = findViewById(R.id.allText);
        doingProblemsTab = findViewById(R.id.doingProblemsTab);
        doingText = findViewById(R.id.doingText);
        doneProblemsTab = findViewById(R.id.doneProblemsTab);
        doneText = findViewById(R.id.doneText);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        zero_problem = findViewById(R.id.zero_problem);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the next page when the last item becomes fully visible while scrolling down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Index of the last adapter item, so the check below fires only when the final row
                // is fully shown.
                int totalCount = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // dy > 0 limits paging to downward scrolls, and the lazy-loading flag stops a
                // second page request while one is in flight.
                if (!adapter.isLazyLoading() && lastVisiblePosition == totalCount && dy > 0 && problems.size() < totalRecords) {
                    // On failure this returns before pgNumber is raised, so the same page is
                    // requested on the next scroll.
                    if (!checkInternetAndStartLoading()) {
                        endLoading();
                        App.customToast(AllBranchProblemsActivity.this, getString(R.string.network_not_connected));
                        return;
                    }
                    filter.pgNumber++;
                    adapter.beginLazyLoading();
                    getNextPageProblems();
                }
            }
        });
        // Starts with an empty list; the real adapter is made in onServiceResult once the first
        // page arrives.
        adapter = new BranchProblemRecyclerViewAdapter(this, new ArrayList<Problem>(), this);
        adapter.setItemCount(problems.size());
        adapter.setDividerVisibility(true);
        recyclerView.setAdapter(adapter);
        errorMessage = findViewById(R.id.errorMessage);

        findViewById(R.id.back1).setOnClickListener(v -> {
            // Cancels requests tagged "MH" so no response reaches this activity after it closes.
            AndroidNetworking.forceCancel("MH");
            finish();
        });

        allProblemsTab.setOnClickListener(v -> {
            // Taps on the tab already selected do nothing, so the list is not reloaded needlessly.
            if (problemListState != null) {
                problemListState = null;
                // Starts over from page 0 with the new status; the tab styling below only changes
                // how the tabs look.
                getProblems();

                allProblemsTab.setBackgroundResource(R.drawable.style_border_primary);
                doingProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doneProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);

                allText.setTextColor(getResources().getColor(R.color.colorPrimary));
                doingText.setTextColor(getResources().getColor(R.color.textHint));
                doneText.setTextColor(getResources().getColor(R.color.textHint));
            }
        });

        doingProblemsTab.setOnClickListener(v -> {
            if (problemListState != ProblemStatusEnum.Doing) {
                problemListState = ProblemStatusEnum.Doing;
                getProblems();

                allProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doingProblemsTab.setBackgroundResource(R.drawable.style_border_primary);
                doneProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);

                allText.setTextColor(getResources().getColor(R.color.textHint));
                doingText.setTextColor(getResources().getColor(R.color.colorPrimary));
                doneText.setTextColor(getResources().getColor(R.color.textHint));
            }
        });

        doneProblemsTab.setOnClickListener(v -> {
            if (problemListState != ProblemStatusEnum.Done) {
                problemListState = ProblemStatusEnum.Done;
                getProblems();

                allProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doingProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doneProblemsTab.setBackgroundResource(R.drawable.style_border_primary);

                allText.setTextColor(getResources().getColor(R.color.textHint));
                doingText.setTextColor(getResources().getColor(R.color.textHint));
                doneText.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        // Must exist before the callOnClick calls below, since a tab click runs getProblems, which
        // reads filter. Pages hold 10 items.
        filter = new TermFilter(0, 10);

        swipeRefreshLayout.setOnRefreshListener(() -> getProblems());

        if (i != null && i.hasExtra("problemStatus")) {
            int status = i.getIntExtra("problemStatus", 0);
            if (status != 0) {
                // Status 3 picks the in-progress tab and 4 the finished tab; other non-zero values
                // leave the All tab selected.
                switch (status) {
                    case 3:
                        doingProblemsTab.callOnClick();
                        break;
                    case 4:
                        doneProblemsTab.callOnClick();
                        break;
                }
            } else {
                // problemListState is still null here, so this click changes nothing, and the load
                // below fetches all problems.
                allProblemsTab.callOnClick();
            }
        }
        getProblems();
    }

    private void getProblems() {
        // A fresh load always starts at the first page, whatever page scrolling had reached.
        filter.pgNumber = 0;
        getNextPageProblems();
    }

    private void getNextPageProblems() {
        if (!checkInternetAndStartLoading()) {
            onError(480, getString(R.string.network_not_connected));
        } else {
            // The same id 480 is used for first and later pages; onServiceResult uses the
            // adapter's lazy-loading flag to tell them apart.
            mDataSender.setCallBackID(480).GetByBranchTerm(filter, branchId, problemListState);
        }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackId) {
        if (response.successful) {
            if (callBackId == 480) {
                List<Problem> data = (List<Problem>) response.returnValue;
                totalRecords = response.totalRecords;
                // Set only by the scroll listener, so a true flag means this response is a further
                // page to append.
                if (adapter.isLazyLoading()) {
                    adapter.endLazyLoading();
                    problems.addAll(data);
                    adapter.setItemCount(problems.size());
                    adapter.notifyDataSetChanged();
                    endLoading();
                } else {
                    // The list is replaced, not appended to, because a refresh or a tab change
                    // started again from page 0.
                    problems = data;
                    endLoading();
                    // Comes after endLoading, since endLoading hides the empty label.
                    if (problems.size() == 0)
                        zero_problem.setVisibility(View.VISIBLE);
                    // A new adapter is built over the new problems list and takes the place of the
                    // old one.
                    adapter = new BranchProblemRecyclerViewAdapter(this, problems, this);
                    adapter.setItemCount(problems.size());
                    adapter.setDividerVisibility(true);
                    recyclerView.setAdapter(adapter);
                }
            }
        } else {
            onError(callBackId, response.response);
        }
    }

    @Override
    public void onClick(Problem problem, View view, int position, ProgressBar progressBar) {
        // Only taps on the row root are handled; request code 251 identifies the details screen's
        // result.
        switch (view.getId()) {
            case R.id.root:
                Intent i = new Intent(this, NewProblemDetails.class);
                i.putExtra("problemId", problem.problemId);
                startActivityForResult(i, 251);
                break;
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Shows the spinner and hides the empty label before the check, so a caller that gets
        // false must still call endLoading or onError.
        swipeRefreshLayout.setRefreshing(true);
        zero_problem.setVisibility(View.GONE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        // Brings back the list that onError may have hidden, and hides the error and empty views
        // together.
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        errorMessage.setVisibility(View.GONE);
        zero_problem.setVisibility(View.GONE);
    }

    public void onError(int id, String message) {
        // endLoading runs first, then for id 480 the list is hidden and the error view shown. If
        // this was a page load, pgNumber stays raised until getProblems resets it.
        endLoading();
        if (id == 480) {
            adapter.endLazyLoading();
            recyclerView.setVisibility(View.GONE);
            errorMessage.setMessage(message);
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Cancels the same tagged requests as the back button before the normal back handling
        // runs.
        AndroidNetworking.forceCancel("MH");
        super.onBackPressedSupport();
    }
}
