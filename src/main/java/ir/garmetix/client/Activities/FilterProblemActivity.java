/*
 * Shows a searchable list of problems fetched from the server with ProblemMegaSearch, which the
 * user narrows by a typed term and by the category, province and branch chosen in FilterActivity.
 * Every load goes through mDataSender with callback ID 600 and comes back in onServiceResult,
 * which rebuilds the adapter from the returned list. The single filter object is shared state: the
 * search box, the delete button, the filter screen's result and the swipe refresh all change or
 * reuse it before sending. checkInternetAndStartLoading starts the refresh spinner before any
 * request, and endLoading or onError stops it.
 */
package ir.garmetix.client.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;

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

public class FilterProblemActivity extends BaseActivity implements ILoading, OnItemClickListener<Problem> {
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * FilterActivity.
     */
    private final static int RESULT_FILTER_ACTIVITY = 6729;

    public ImageView info_Top_Water;
    public ConstraintLayout parent_scroll;
    public ImageView back;
    public ImageView search;
    public EditText searchBox;
    public ImageView searchHid;
    public ImageView delete;
    private RecyclerView problemsRecycler;
    private SwipeRefreshLayout problemsSwipeRefresh;

    private CustomMessageView errorMessage;
    private MegaSearchRecyclerViewAdapter adapter;
    private ImageView settingFab;
    /**
     * Holds the latest list returned for callback 600; each result replaces it rather than adding
     * to it.
     */
    private List<Problem> problems = new ArrayList<>();
    private ProblemMegaSearchFilter filter;
    /**
     * Label of the chosen branch, kept only so it can be handed back to FilterActivity the next
     * time it opens.
     */
    private String branchText = "";
    private String searchTerm = "";

    Intent intent;

    public void findViews() {
        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        searchHid = findViewById(R.id.searchHid);
        delete = findViewById(R.id.delete);
        searchBox = findViewById(R.id.searchBox);
        problemsSwipeRefresh = findViewById(R.id.problemsSwipeRefresh);
        problemsSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        problemsRecycler = findViewById(R.id.problemsRecycler);
        problemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        errorMessage = findViewById(R.id.errorMessage);
        settingFab = findViewById(R.id.settingFab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_problem);

        findViews();
        intent = getIntent();
        filter = new ProblemMegaSearchFilter(new TermFilter(0, 12));

        // Besides finishing the screen, cancels any pending network requests tagged "MH".
        back.setOnClickListener(v -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });
        settingFab.setImageResource(R.drawable.ic_filter);

        // Passes the current category, province and branch and the branch label to FilterActivity;
        // on Lollipop and later the button is shared as a scene transition element.
        settingFab.setOnClickListener(v -> {
            Intent intent = new Intent(this, FilterActivity.class);
            intent.putExtra("categoryId", filter.categoryId);
            intent.putExtra("provinceId", filter.provinceId);
            intent.putExtra("branchId", filter.branchId);
            intent.putExtra("branchText", branchText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, RESULT_FILTER_ACTIVITY
                        , ActivityOptions.makeSceneTransitionAnimation(this, settingFab, this.getString(R.string.transition_dialog)).toBundle());
            } else {
                startActivityForResult(intent, RESULT_FILTER_ACTIVITY);
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the search and delete buttons. If the box becomes empty while a
                // term is applied to the filter, the list is reloaded at once without a term. If
                // no term was applied, the buttons are only hidden and nothing is sent.
                if (searchBox.getText().length() != 0) {
                    search.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                } else if ((filter.termFilter.searchTerm != null && !filter.termFilter.searchTerm.equals(""))) {
                    // search box was cleared: reload the unfiltered list
                    if (!checkInternetAndStartLoading()) {
                        // ID 410 is not 600, so onError reports the missing connection as a toast
                        // and leaves the current list visible.
                        onError(410, getString(R.string.network_not_connected));
                        return;
                    }
                    filter.termFilter.searchTerm = "";
                    mDataSender.setCallBackID(600).ProblemMegaSearch(filter);
                    search.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                } else {
                    search.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clears the applied term before emptying the box, so the text watcher fired by
        // setText("") finds no applied term and takes its hide-only branch instead of sending a
        // second request.
        delete.setOnClickListener(v -> {
            App.hideKeyboard(this);
            if ((filter.termFilter.searchTerm != null && !filter.termFilter.searchTerm.equals(""))) {
                if (!checkInternetAndStartLoading()) {
                    onError(410, getString(R.string.network_not_connected));
                    return;
                }
                filter.termFilter.searchTerm = "";
                mDataSender.setCallBackID(600).ProblemMegaSearch(filter);
            }
            searchBox.setText("");
        });

        search.setOnClickListener(v -> {
            if (!checkInternetAndStartLoading()) {
                onError(410, getString(R.string.network_not_connected));
                return;
            }
            App.hideKeyboard(this);
            // Typing alone sends nothing; the typed text reaches the filter only here or when the
            // filter screen returns.
            searchTerm = searchBox.getText().length() != 0 ? searchBox.getText().toString() : "";
            filter.termFilter.searchTerm = searchTerm;
            mDataSender.setCallBackID(600).ProblemMegaSearch(filter);
        });

        adapter = new MegaSearchRecyclerViewAdapter(this, new ArrayList<>(), this);
        problemsRecycler.setAdapter(adapter);
        problemsSwipeRefresh.setOnRefreshListener(() -> {
            getMegaSearchProblems();
        });
        new Handler().postDelayed(() -> {
            getProblems();
        }, 400);
    }

    private void getProblems() {
        // Replaces the shared filter with a fresh one, so this load carries no term and no
        // category, province or branch.
        filter = new ProblemMegaSearchFilter(new TermFilter(0, 12));
        getMegaSearchProblems();
    }

    private void getMegaSearchProblems() {
        // With no connection the error view is shown instead of a toast, because onError treats
        // 600 as a list load.
        if (!checkInternetAndStartLoading()) {
            onError(600, getString(R.string.network_not_connected));
            return;
        }
        mDataSender.setCallBackID(600).ProblemMegaSearch(filter);
    }


    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callbackID) {
        // Only callback 600 is handled; a failed response with any ID goes to onError with the
        // server's message text.
        if (serverResponse.successful) {
            switch (callbackID) {
                case 600:
                    problems = (List<Problem>) serverResponse.returnValue;
                    // endLoading hides the error view, so it has to run before the empty-list
                    // check below, or the not-found message set there would be hidden again.
                    endLoading();
                    if (problems.size() == 0) {
                        errorMessage.setMessage("موردی یافت نشد");
                        errorMessage.setIcon(R.drawable.ic_error);
                        errorMessage.setVisibility(View.VISIBLE);
                    } else {
                        errorMessage.setVisibility(View.GONE);
                    }

                    // A new adapter is set for every result instead of updating the old one; an
                    // empty list still gets an adapter, so old rows disappear.
                    adapter = new MegaSearchRecyclerViewAdapter(this, problems, this);
                    problemsRecycler.setAdapter(adapter);
            }
        } else {
            onError(callbackID, serverResponse.response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FILTER_ACTIVITY) {
                // A missing result Intent is treated like an empty Bundle, and each missing key
                // falls back to 0 or "". For example, extras holding only categoryId 5 give
                // provinceId 0 and branchId 0, and because categoryId is non-zero the button shows
                // ic_filter_ok.
                final Bundle extras = data != null ? data.getExtras() : new Bundle();
                filter.categoryId = extras != null && extras.containsKey("categoryId") ? extras.getInt("categoryId") : 0;
                filter.provinceId = extras != null && extras.containsKey("provinceId") ? extras.getInt("provinceId") : 0;
                filter.branchId = extras != null && extras.containsKey("branchId") ? extras.getInt("branchId") : 0;
                branchText = extras != null && extras.containsKey("branchText") ? extras.getString("branchText") : "";
                if (filter.categoryId == 0 && filter.provinceId == 0 && filter.branchId == 0) {
                    settingFab.setImageResource(R.drawable.ic_filter);
                } else {
                    settingFab.setImageResource(R.drawable.ic_filter_ok);
                }
                // Re-reads the box so the reload applies the new filters together with whatever
                // text is typed, even if the search button was never pressed.
                searchTerm = searchBox.getText().length() != 0 ? searchBox.getText().toString() : "";
                filter.termFilter.searchTerm = searchTerm;
                getMegaSearchProblems();
            }
        }
    }

    @Override
    public void onClick(Problem item, View sender, int viewIndex, ProgressBar progressBar) {
        // Only taps on the rootStatus view open the detail screen; taps on other views of the row
        // are ignored here.
        if (sender.getId() == R.id.rootStatus) {
            Intent intent = new Intent(this, NewProblemDetails.class);
            intent.putExtra("problemId", item.problemId);
            startActivityForResult(intent, 251);
        }

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The spinner is turned on even when there is no connection; callers then call onError,
        // whose endLoading turns it off.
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
     * Callback 600 replaces the list with the error view and message; any other ID leaves the list
     * as it is and shows a toast.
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
        // Same exit as the back button: finish the screen and cancel requests tagged "MH".
        finish();
        AndroidNetworking.forceCancel("MH");
    }
}
