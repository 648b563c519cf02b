// Stand-in for Firebase Cloud Messaging: keeps the topics the app subscribes to.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    // One instance per Application (a fresh one per Robolectric test).
    private static Application owner;
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            owner = app;
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Subscribes at once; the returned task is complete. */
    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        synchronized (topics) {
            // Any name is kept here, even an empty or malformed one, while Firebase throws
            // IllegalArgumentException for a malformed topic name.
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only: the topics subscribed so far, in order. */
    @NonNull
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }
}
