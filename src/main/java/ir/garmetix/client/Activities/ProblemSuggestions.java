/*
 * Lists problems related to one MightyServe id. onCreate reads the id and cash flag from the
 * intent into static fields and requests the list with callback id 110. onServiceResult then fills
 * the RecyclerView or shows the empty label. Tapping a row opens problem details for a result, and
 * a RESULT_OK from there is passed back to this screen's caller before it closes.
 * checkInternetAndStartLoading and endLoading switch between the progress bar and the list around
 * each request.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.Adapters.RelatedProblemRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.RelatedProblemOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemSuggestions extends BaseActivity implements ILoading, RelatedProblemOnItemClickListener {
    public ImageView water;
    public ImageView back;
    private ProgressBar progress;
    Intent intent;

    private RecyclerView recyclerView;
    /**
     * Request code used when opening problem details; onActivityResult reacts only to this code.
     */
    public static final int PROBLEM_DETAILS_REQUEST = 251;

    private TextView zero_related;
    /**
     * These are static, so when an intent lacks the extra, the value left by an earlier instance
     * is kept and reused.
     */
    public static boolean mightyServeIsCash;
    public static long mightyServeId;

    private List<Problem> problems = new ArrayList<>();
    RelatedProblemRecyclerViewAdapter adapter;

    static {
        // Runs once when the class loads and enables vector drawables from resources for AppCompat
        // across the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onBackPressedSupport() {
        finish();
        AndroidNetworking.forceCancel("MH");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_suggestions);
        water = findViewById(R.id.water);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.all_related_rows);
        zero_related = findViewById(R.id.zero_related);
        progress =  findViewById(R.id.progress);

        intent = getIntent();
        // finish() only schedules the close, so the setup and request below still run for an
        // intent carrying "hasProblem".
        if (intent != null && intent.hasExtra("hasProblem")) {
            finish();
        }

        if (intent != null && intent.hasExtra("mightyServeId")) {
            mightyServeId = intent.getLongExtra("mightyServeId", 0);
        }

        if (intent != null && intent.hasExtra("mightyServeIsCash")) {
            mightyServeIsCash = intent.getBooleanExtra("mightyServeIsCash", false);
        }

        back.setOnClickListener(v -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });

        getProblemSuggestions();
    }

    private void getProblemSuggestions() {
        // checkInternetAndStartLoading already switched to the progress bar. When offline,
        // endLoading is needed to restore the list before the toast is shown.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }
        // Callback id 110 ties this request to the branch in onServiceResult that reads the list.
        mDataSender.setCallBackID(110).GetRelatedProblemsByMsId(mightyServeId);
    }

    @Override
    public void onClick(Problem item, View view, int position, ProgressBar progressBar) {
        // Only the value R.id.problemDetailsRoot opens details, and the stored id and cash flag
        // are forwarded with it.
        switch (position) {
            case R.id.problemDetailsRoot: {
                Intent intent = new Intent(this, NewProblemDetails.class);
                intent.putExtra("problemId", item.problemId);
                intent.putExtra("problemStatus", "");
                intent.putExtra("mightyServeIsCash", mightyServeIsCash);
                intent.putExtra("mightyServeId", mightyServeId);
                startActivityForResult(intent, PROBLEM_DETAILS_REQUEST);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful details screen ends this screen too, passing RESULT_OK up to whoever
        // started it.
        if (resultCode == RESULT_OK) {
            if (requestCode == PROBLEM_DETAILS_REQUEST) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> operationResult, int callbackId) {
        if (operationResult.successful) {
            if (callbackId == 110) {
                // endLoading makes the list visible first, and the size check below then overrides
                // that visibility for an empty result.
                problems = (List<Problem>) operationResult.returnValue;
                endLoading();
                if (problems.size() > 0) {
                    zero_related.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));

                    adapter = new RelatedProblemRecyclerViewAdapter(this, problems, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    zero_related.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } else {
            // On failure, the server's response text is shown and the progress bar is hidden;
            // successful results for other callback ids are ignored.
            endLoading();
            App.customToast(this, operationResult.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The progress bar is shown even when the device is offline, so callers must call
        // endLoading on a false result.
        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        // The list is made visible even when it is empty; onServiceResult hides it afterwards for
        // an empty result.
        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
