package ir.garmetix.client;

import android.os.Bundle;
import android.support.annotation.Nullable;

import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Networks.DataSender;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's activities. mDataSender answers to this activity and is ready once
 * super.onCreate has returned, so a subclass may send requests from the rest of its onCreate.
 * Screens that send requests or show a loading state override onServiceResult,
 * checkInternetAndStartLoading and endLoading.
 */
public abstract class BaseActivity extends SupportActivity implements IOnServiceResult, ILoading {

    // region Members
    protected DataSender mDataSender;
    // endregion Members

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataSender = new DataSender(this);
    }

    /**
     * Results of requests sent through mDataSender. Screens without requests ignore them.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> result, int type) {
    }

    /**
     * Without a loading view of its own, only tells whether the network is up.
     */
    @Override
    public boolean checkInternetAndStartLoading() {
        return App.isNetworkConnected(this);
    }

    @Override
    public void endLoading() {
    }
}
