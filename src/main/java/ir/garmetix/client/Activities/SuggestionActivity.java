/*
 * Shows a list of problems fetched from the server, with a spinner while the request is pending.
 * onCreate and an OK return from the details screen both call checkInternetAndStartLoading, which
 * shows the spinner and hides the list, then post getSuggestions after a short delay. The reply
 * arrives in onServiceResult as callback 170 and fills a new adapter. Tapping an item opens
 * NewProblemDetails for request 251.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.Adapters.SuggestionsRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.SuggestionOnItemClickListener;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.List;

public class SuggestionActivity extends BaseActivity implements ILoading, SuggestionOnItemClickListener {


    public ImageView info_Top_Water,back;
    public ConstraintLayout parent_scroll;
    RecyclerView recyclerView;
    ProgressBar loading;
    int spanCount = 2;
    int spacing;
    boolean includeEdge = true;

    SuggestionsRecyclerViewAdapter adapter;
    Intent intent;

    public void findViews () {
        info_Top_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent_scroll);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        loading = findViewById(R.id.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        findViews();

        intent = getIntent();

        back.setOnClickListener(view -> {
            finish();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // When offline, the spinner is hidden again and a toast is shown, but the delayed request
        // below is still posted.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(this, getString(R.string.network_not_connected));
        }

        // delay getting suggestions
        new Handler().postDelayed(this::getSuggestions, 400);


    }

    public void getSuggestions(){
        // The callback id set here must match the case in onServiceResult that builds the adapter.
        mDataSender.setCallBackID(170).GetTopThreeProblems(5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the details screen opened in onClick triggers a reload, and
        // setResult passes that change on to whoever opened this screen.
        if (resultCode == RESULT_OK && requestCode == 251) {
            if (!checkInternetAndStartLoading()) {
                endLoading();
                App.customToast(this, getString(R.string.network_not_connected));
            }
            // delay getting suggestions
            new Handler().postDelayed(this::getSuggestions, 200);
            setResult(RESULT_OK);
        }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackId) {
        if (response.successful) {
            switch (callBackId) {
                case 170: // get  suggestions
                    // Each successful reply replaces the adapter instead of updating the old one.
                    List<Problem> problems = (List<Problem>) response.returnValue;
                    loading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new SuggestionsRecyclerViewAdapter(this, problems, this);
                    recyclerView.setAdapter(adapter);
                    endLoading();
                    break;
            }
        } else if (callBackId == 170) {
            endLoading();
        }
    }


    @Override
    public void onClick(Problem problem, View view) {
        Intent detailsIntent = new Intent(SuggestionActivity.this, NewProblemDetails.class);
        detailsIntent.putExtra("problemId", problem.problemId);
        startActivityForResult(detailsIntent, 251);
    }


    @Override
    public boolean checkInternetAndStartLoading() {
        // show waiting progress bar
        loading.setVisibility(View.VISIBLE);

        // hide the list
        recyclerView.setVisibility(View.GONE);

        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
        loading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }



    @Override
    public void onBackPressedSupport() {
        finish();
        //Cancel loading threads
        AndroidNetworking.forceCancel("MH");
    }


}
