// Stand-in for Google Analytics (com.google.android.gms.analytics): makes trackers that send
// nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * @param configResId the tracker's XML configuration (R.xml.global_tracker); not read here
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
