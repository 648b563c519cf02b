/*
 * Robolectric tests for the single-store screen. The screen picks its store from the KEY_STORE_ID
 * extra or, when there is none, from the store named in the session settings. launch builds the
 * activity from an intent that carries the id only when one is given. storeName reads the name
 * inside the store_details view, and map waits on getMapAsync until the fragment's GoogleMap is
 * handed back. The tests wait for the visible name before asking for the map. They also check that
 * a missing, unnamed or unknown store shows the error layout instead of the store.
 */
package com.cynenix.mrshop.info.store.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.SessionManager;

public class StoreActivityTest extends ShopTestCase {

    private static StoreActivity launch(String storeId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StoreActivity.class);
        // A null id leaves the extra out entirely, which is the case the session-store and
        // no-store tests rely on.
        if (storeId != null) {
            intent.putExtra(StoreActivity.KEY_STORE_ID, storeId);
        }
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private static String storeName(StoreActivity activity) {
        // Scoping the lookup to store_details fixes which store_name view is read, whatever else
        // the layout holds.
        return ((TextView) activity.findViewById(R.id.store_details).findViewById(R.id.store_name)).getText().toString();
    }

    private static GoogleMap map(StoreActivity activity) {
        AtomicReference<GoogleMap> ready = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.store_map)).getMapAsync(ready::set);
        // Blocks until the async callback has stored the map; returning before that would hand
        // back null.
        waitUntil(() -> ready.get() != null);
        return ready.get();
    }

    @Test
    public void storeByIdIsShownWithItsPin() {
        StoreActivity activity = launch("3");

        // The name is waited for before the map is fetched, so the marker and camera checks start
        // once the store is known.
        waitUntil(() -> storeName(activity).equals("Softair Games Roma"));
        GoogleMap map = map(activity);
        waitUntil(() -> map.getMarkers().size() == 1);
        LatLng roma = new LatLng(41.9159, 12.5393);
        assertEquals(roma, map.getMarkers().get(0).getPosition());
        assertEquals(roma, map.getCameraPosition().target);
        // Zoom is compared with a zero delta, so the camera must sit exactly at the zoom level 16.
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void withoutAnIdTheSessionStoreIsShown() {
        // loadSettings fills the session with the shop's settings; the store they name is the one
        // expected without an id.
        loadSettings();
        StoreActivity activity = launch(null);

        waitUntil(() -> storeName(activity).equals("Softair Games Milano"));
    }

    @Test
    public void withoutAnyStoreTheErrorLayoutShows() {
        StoreActivity activity = launch(null);
        // Runs the main looper's queued tasks once, so the visibility checks below see their
        // effect without polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());

        // Settings that name no store show it too.
        SessionManager.saveSettings(ApplicationProvider.getApplicationContext(), "{}");
        // Saving "{}" replaces the settings, and a fresh launch must again fall back to the error
        // layout.
        assertEquals(View.VISIBLE, launch(null).findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void unknownStoreShowsTheErrorLayout() {
        // An id the shop does not have.
        StoreActivity activity = launch("99");

        // Polls here because the error layout for an unknown id appears only after the lookup
        // answers.
        waitUntil(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.store_layout).getVisibility());
    }
}
