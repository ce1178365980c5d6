// Stand-in for Google Analytics (com.google.android.gms.analytics): a tracker; the app calls none
// of its members.
package com.google.android.gms.analytics;

public class Tracker {
}
