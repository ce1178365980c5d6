package ir.garmetix.client.Networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helper for checking network connectivity.
 */
public class Reachability {
    private final ConnectivityManager mConnectivityManager;

    public Reachability(final Context context) {
        // Looked up once here; every later check reuses this service.
        mConnectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Checks for network availability.
     *
     * @return true if the active network is connected or connecting.
     */
    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Null means no active network, so report false; a network still connecting counts as
        // available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
