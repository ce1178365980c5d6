// Stand-in for InternetAvailabilityChecker (com.treebo.internetavailabilitychecker): tells its
// listeners whether the active network is connected, as ConnectivityManager reports it, again on
// every connectivity broadcast that changes the answer. It sends no pings.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private boolean connected;

    private InternetAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext();
        connected = readConnected();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = readConnected();
                if (now == connected)
                    return;
                connected = now;
                for (InternetConnectivityListener listener : new ArrayList<>(listeners))
                    listener.onInternetConnectivityChanged(now);
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            this.context.registerReceiver(receiver, filter);
    }

    /** Creates the checker on first use; later calls return the same one. */
    public static synchronized InternetAvailabilityChecker init(Context context) {
        if (instance == null)
            instance = new InternetAvailabilityChecker(context);
        return instance;
    }

    public static InternetAvailabilityChecker getInstance() {
        return instance;
    }

    /** Adds listener; it is told the current state at once, on the main thread, and then every change. */
    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        mainHandler.post(() -> {
            listeners.add(listener);
            listener.onInternetConnectivityChanged(connected = readConnected());
        });
    }

    /** Removes listener; it is told nothing more. */
    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        mainHandler.post(() -> listeners.remove(listener));
    }

    private boolean readConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
