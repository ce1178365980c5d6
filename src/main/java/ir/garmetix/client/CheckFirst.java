package ir.garmetix.client;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in shared preferences whether the first-launch tutorial still has to be shown. The
 * flag reads true until setFirstTimeLaunch(false) is stored.
 */
public class CheckFirst {
    private static final String PREF_NAME = "CheckFirst";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences pref;

    public CheckFirst(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
