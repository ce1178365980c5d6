/*
 * Shows the active golrizoons in a list that switches between a spinner, the list and a message.
 * onCreate wires the views and calls getActives, which shows the spinner and either sends the
 * request or goes straight to onError when offline. The reply arrives in onServiceResult: success
 * hides the spinner and sets an adapter over the returned list, and failure shows the server's
 * message in place of the list. Tapping a row starts NewProblemDetails with the problem id and the
 * golrizoon's share link as "golrizCode".
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.Adapters.ActiveGolrizoonsRecyclerViewAdapter;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Interfaces.GolrizOnItemClickListener;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.R;

import java.util.List;

/**
 * The active golrizoons, loaded once through callback 780. A row opens its problem with the
 * golrizoon's code, as a shared golrizoon link does.
 */
public class ActiveGolrizoonActivity extends BaseActivity implements GolrizOnItemClickListener {
    private RecyclerView recyclerView;
    private ProgressBar loading;
    private TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_golrizoon);

        recyclerView = findViewById(R.id.recyclerView);
        loading = findViewById(R.id.loading);
        txtMessage = findViewById(R.id.txtMessage);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        // The layout manager is set before the request goes out, so the adapter set later in
        // onServiceResult can lay out its rows at once.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getActives();
    }

    private void getActives() {
        if (!checkInternetAndStartLoading()) {
            onError(getString(R.string.network_not_connected));
            return;
        }
        // The id 780 set here is what onServiceResult checks, so both places must change together.
        mDataSender.setCallBackID(780).Actives(new TermFilter(0, 10));
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackId) {
        if (callBackId != 780)
            return;
        if (response.successful) {
            // The cast relies on the Actives request reading its payload as a list of Golriz.
            List<Golriz> golrizons = (List<Golriz>) response.returnValue;
            endLoading();
            // An empty list keeps the list visible, which endLoading just made so, shows the
            // message as well, and still gets an adapter.
            if (golrizons.size() == 0) {
                txtMessage.setText("گلریزون فعالی وجود ندارد");
                txtMessage.setVisibility(View.VISIBLE);
            }
            recyclerView.setAdapter(new ActiveGolrizoonsRecyclerViewAdapter(this, golrizons, this));
        } else {
            onError(response.response);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // The spinner shows and the list and message hide whatever the result, so a false answer
        // must be followed by onError or endLoading.
        loading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);
        return super.checkInternetAndStartLoading();
    }

    @Override
    public void endLoading() {
        loading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the list with the message.
     */
    private void onError(String message) {
        endLoading();
        // endLoading has just made the list visible, so it is hidden again to leave only the
        // message.
        recyclerView.setVisibility(View.GONE);
        txtMessage.setText(message);
        txtMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(Golriz golriz, View view, int position) {
        Intent intent = new Intent(this, NewProblemDetails.class);
        intent.putExtra("problemId", golriz.problem.problemId);
        intent.putExtra("golrizCode", golriz.shareLink);
        startActivity(intent);
    }
}
