// Stand-in for InternetAvailabilityChecker (com.treebo.internetavailabilitychecker): the callback of
// connectivity changes.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
