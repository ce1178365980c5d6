// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): topics are remembered
// and logged; nothing subscribes anywhere.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribeToTopic: " + topic);
    }

    /**
     * The topics subscribed so far, for tests.
     */
    public Set<String> getTopics() {
        return Collections.unmodifiableSet(topics);
    }
}
