/*
 * Robolectric tests for the screen that shows several stores on a map. Setup grants fine location
 * and gives the shadow LocationManager a last-known GPS fix before the activity is built. It then
 * waits in two stages: first for the fragment's GoogleMap to arrive through getMapAsync, then for
 * three markers with the progress view gone. The shared activity and map fields are valid only
 * after that setup. The pin helper finds a marker by its title on that map and fails the test when
 * none matches.
 */
package com.cynenix.mrshop.info.store.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.DatabaseHelper;

public class MultipleStoresActivityTest extends ShopTestCase {
    /**
     * LatLng equality is exact, so the camera-target assertion passes only if the camera is left
     * exactly at this point after the reload.
     */
    private static final LatLng ROMA = new LatLng(41.9159, 12.5393);
    private MultipleStoresActivity activity;
    private GoogleMap map;

    /** The user is in Torino and lets the app know. */
    @Before
    public void openTheLocator() {
        Application app = ApplicationProvider.getApplicationContext();
        // The permission and the last-known fix must both be in place before the activity is
        // built, since the screen starts from them in setup().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location torino = new Location(LocationManager.GPS_PROVIDER);
        torino.setLatitude(45.07);
        torino.setLongitude(7.68);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, torino);

        // setup() drives the activity through create, start, resume and visible, so the map
        // fragment can already be found by id below.
        activity = Robolectric.buildActivity(MultipleStoresActivity.class).setup().get();
        // The map exists only inside the getMapAsync callback, so the callback stores it in this
        // reference and waitUntil polls until it is set.
        AtomicReference<GoogleMap> ready = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_stores)).getMapAsync(ready::set);
        waitUntil(() -> ready.get() != null);
        map = ready.get();
        // The first answer pins the stores and fits the camera; the camera settling reloads once more.
        waitUntil(() -> map.getMarkers().size() == 3 && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private Marker pin(String name) {
        // orElseThrow turns a missing title into an AssertionError, so a wrong store name fails
        // the test instead of returning null.
        return map.getMarkers().stream().filter(m -> name.equals(m.getTitle())).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void storesArePinnedAndATapShowsTheStoreAndOpensIt() {
        assertTrue(map.isMyLocationEnabled());
        assertEquals("Corso Francia 100, 10143 Torino", pin("Softair Games Torino").getSnippet());

        // One tap is expected to do two things, checked below: show the custom info window and
        // start the store screen for that marker.
        map.clickMarker(pin("Softair Games Torino"));

        assertEquals("Softair Games Torino", ((TextView) map.getShownInfoWindow().findViewById(R.id.store_name)).getText().toString());
        // getNextStartedActivity removes the intent from the shadow's list, so each started screen
        // can be read only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
        // The store id travels as a string extra, not an int.
        assertEquals("2", started.getStringExtra(StoreActivity.KEY_STORE_ID));
    }

    @Test
    public void cameraSettlingReloadsTheStoresAroundItAndTheCameraStaysThere() {
        // With the stores cleared, the single marker expected after the move can only come from
        // the reload the camera move triggers.
        DatabaseHelper.Companion.getInstance().clearStores();

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ROMA, 12f));

        // Polls because the reload answers asynchronously after the camera settles.
        waitUntil(() -> map.getMarkers().size() == 1);
        assertEquals("Softair Games Roma", map.getMarkers().get(0).getTitle());
        assertEquals(ROMA, map.getCameraPosition().target);
    }
}
