// Stand-in for Firebase Analytics: keeps the events logged while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    // One instance per Application (a fresh one per Robolectric test).
    private static Context owner;
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            owner = app;
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Kept (with a copy of its parameters) only while collection is enabled. */
    public synchronized void logEvent(@NonNull String name, @Nullable Bundle params) {
        if (collectionEnabled) {
            // Events are only kept in this list and never sent anywhere, unlike Firebase
            // Analytics, which uploads them.
            events.add(Pair.create(name, params != null ? new Bundle(params) : null));
        }
    }

    /** Stand-in only: the events kept so far, in order (name, parameters). */
    @NonNull
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
