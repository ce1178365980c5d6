/*
 * Shows the transactions returned by GetMyTransactions in a paged list with pull-to-refresh,
 * fetching 20 per page under callback ID 360. onActivityCreated wires the views, scroll listener
 * and a placeholder adapter, then loads page 0; pull-to-refresh also restarts at page 0.
 * onServiceResult appends a page when the adapter is lazy loading, otherwise it replaces the list
 * and adapter. The spinner, list, empty label and error view are switched by
 * checkInternetAndStartLoading, endLoading and onError.
 */
package ir.garmetix.client.Fragments.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Adapters.PaymentsAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomMessageView;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.PaymentOnItemClickListener;
import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPayments extends BaseFragment implements ILoading, PaymentOnItemClickListener {

    private RecyclerView payments_recycler;
    private PaymentsAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomMessageView errorMessage;
    private TextView zero_payment;

    /**
     * Set from each successful response; paging stops once transactions holds this many items.
     */
    private int totalRecords = 0;
    List<MightyTransaction> transactions = new ArrayList<>();
    /**
     * Zero-based page index, reset by getPayments and incremented before each next-page request.
     */
    int PgNumber = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payments, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        payments_recycler = getView().findViewById(R.id.payments_recycler);
        // Mirrors the list horizontally when App.isRtl reports a right-to-left setting.
        if(App.isRtl(parent)) {
            payments_recycler.setScaleX(-1);
        }
        errorMessage = getView().findViewById(R.id.errorMessage);
        zero_payment = getView().findViewById(R.id.zero_payment);
        zero_payment.setScaleX(-1);

        payments_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        payments_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A next page is requested only when the last row is fully visible, the user
                // scrolled down and no lazy load is pending. Example: with 20 of 45 records
                // loaded, page 1 is requested; after 40, page 2; at 45 paging stops.
                final int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                final int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                if (!adapter.isLazyLoading() && lastVisibleItem == lastPosition && dy > 0) {

                    if (transactions.size() < totalRecords) {
                        // This call already turned the spinner on, so a failed network check must
                        // turn it off again. PgNumber stays unchanged, so a later scroll retries
                        // the same page.
                        if (!checkInternetAndStartLoading()) {
                            endLoading();
                            App.customToast(parent, getString(R.string.network_not_connected));
                            return;
                        }

                        PgNumber++;

                        // Marks the load as lazy, so onServiceResult appends the page instead of
                        // replacing the list.
                        adapter.beginLazyLoading();

                        getNextPagePayments();

                    }
                }
            }
        });

        // Empty adapter so the scroll listener and the list have an adapter before the first
        // response arrives.
        adapter = new PaymentsAdapter(parent, new ArrayList<MightyTransaction>(), this);
        payments_recycler.setAdapter(adapter);

        swipeRefreshLayout = getView().findViewById(R.id.payments_recycler_SwipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(() -> getPayments());
        // Shows the spinner at once for the first load.
        swipeRefreshLayout.setRefreshing(true);

        getPayments();


    }

    private void getPayments() {
        PgNumber = 0;
        getNextPagePayments();
    }

    private void getNextPagePayments() {
        if (!checkInternetAndStartLoading()) {
            onError(360, getString(R.string.network_not_connected));
            return;
        }

        // ID 360 routes the reply to case 360 in onServiceResult and onError; 20 is the page size.
        mDataSender
                .setCallBackID(360)
                .GetMyTransactions(PgNumber, 20, "");
    }

    @Override
    public void onClick(MightyTransaction item, View view, int pos, int identifier) {
        switch (identifier) {
            case 0:

                int id = view.getId();

                break;

        }
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> mightyResponse, final int callBackID) {

        if (mightyResponse.successful) {

            switch (callBackID) {

                case 360:

                    totalRecords = mightyResponse.totalRecords;

                    // The lazy-loading flag tells apart a next-page reply from a first-page or
                    // refresh reply.
                    if (adapter.isLazyLoading()) {
                        adapter.endLazyLoading();
                        // Adds the new page to the existing list and redraws the adapter.
                        transactions.addAll((List<MightyTransaction>) mightyResponse.returnValue);
                        adapter.notifyDataSetChanged();

                        endLoading();

                    } else {

                        // A first page or refresh replaces the whole list, and a new adapter is
                        // built around it below.
                        transactions = (List<MightyTransaction>) mightyResponse.returnValue;

                        endLoading();

                        // Must follow endLoading, because endLoading hides zero_payment.
                        if(transactions.size() == 0){
                            zero_payment.setVisibility(View.VISIBLE);
                        }

                        adapter = new PaymentsAdapter(parent, transactions, this);
                        payments_recycler.setAdapter(adapter);

                    }

                    break;
            }

        } else {

            onError(callBackID, mightyResponse.response);

        }
    }

    @Override
    public boolean checkInternetAndStartLoading() {

        // Turns the spinner on before checking the network, so callers must end it through
        // endLoading or onError when this returns false.
        swipeRefreshLayout.setRefreshing(true);
        return App.isNetworkConnected(parent);
    }

    @Override
    public void endLoading() {
        swipeRefreshLayout.setRefreshing(false);
        payments_recycler.setVisibility(View.VISIBLE);
        zero_payment.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears loading first. For ID 360 it also ends any lazy load and swaps the list for the error
     * view with the message. Other IDs only show a toast.
     */
    public void onError(int id, String message) {

        endLoading();

        switch (id) {
            case 360:
                adapter.endLazyLoading();

                payments_recycler.setVisibility(View.GONE);
                errorMessage.setMessage(message);
                errorMessage.setVisibility(View.VISIBLE);

                break;

            default:
                App.customToast(parent, message);
                break;

        }
    }
}
