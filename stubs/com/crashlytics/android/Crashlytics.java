// Stand-in for Crashlytics (com.crashlytics.android), the crash-reporting kit of Fabric: reports
// are written to the log and sent nowhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "setUserEmail: " + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "setUserIdentifier: " + identifier);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "setUserName: " + name);
    }
}
