/*
 * Checks the pickup-point step: with location permission granted and a last GPS fix set, the
 * screen loads nearby points into a list and onto a map, and a tapped row chooses where the flow
 * goes next. The setup saves a ready cart and the customer's addresses locally before any launch,
 * because the screen reads them at start. Each test sets a fix, launches with an optional payment
 * method, then uses the points and map helpers, which wait for asynchronous loading before
 * returning. The helpers lay the list out by hand so its rows can be clicked.
 */
package com.cynenix.mrshop.carrello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiTestCase;
import unnamed.Cart;
import unnamed.DatabaseHelper;
import unnamed.ShopApiClient;

/** The pickup-point step, from FermoPointActivity as the shipping methods open it. */
public class FermoPointActivityTest extends ApiTestCase {

    @Before
    public void cartWithAddresses() {
        loadSettings();
        JsonObject cart = readyCart();
        ApiTestCase.<Cart>await(cb -> DatabaseHelper.getInstance().saveCartAsync(context, cart, cb));
        JsonArray addresses = await(cb -> ShopApiClient.INSTANCE.getAddresses(activity, cb));
        ApiTestCase.<Boolean>await(cb -> DatabaseHelper.getInstance().saveAddressesAsync(context, addresses, cb));
        // The permission is granted here, before any launch, so the screen can read the fix that
        // locate sets.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's last GPS fix. */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the GPS provider gets a last known location, so the screen has to read that
        // provider to find this fix.
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private FermoPointActivity launch(String paymentMethod) {
        // An empty JSON array is passed as the checkout step configuration, and the payment method
        // may be null, as in the first test.
        Intent intent = new Intent(context, FermoPointActivity.class).putExtra("keyCheckoutStepConfig", "[]")
                .putExtra("shippingCarrierName", "Fermopoint pickup").putExtra("paymentMethodName", paymentMethod);
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when this returns.
        return Robolectric.buildActivity(FermoPointActivity.class, intent).setup().get();
    }

    private static RecyclerView points(FermoPointActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView binds no rows until it is measured and laid out, so without these two calls
        // findViewHolderForAdapterPosition would return null. A 1000 by 5000 area is tall enough
        // to bind both rows the tests use (positions 0 and 1).
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static GoogleMap map(FermoPointActivity screen) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_pickup_points)).getMapAsync(map::set);
        waitUntil(() -> map.get() != null && !map.get().getMarkers().isEmpty());
        return map.get();
    }

    @Test
    public void nearbyPointsAreListedAndPinnedAndTheChosenOneGoesOnToPayment() {
        // The server returns two points for this fix.
        locate(45.4642, 9.19);
        FermoPointActivity screen = launch(null);

        RecyclerView list = points(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tabaccheria Centrale", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.point_name)).getText().toString());
        GoogleMap map = map(screen);
        assertEquals("Tabaccheria Centrale", map.getMarkers().get(0).getTitle());
        map.clickMarker(map.getMarkers().get(0));
        // Tapping a marker opens an ACTION_VIEW intent. Taking it off the queue here lets the wait
        // below see only the intent started by the row click.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PaymentMethodsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The chosen point and its shipping option are read back from the server's cart, not from
        // the screen.
        JsonObject stored = await(cb -> unnamed.ProductCartApi.fetchCart(context, cb));
        assertEquals("FP001", stored.getAsJsonObject("fermopoint").get("id").getAsString());
        assertEquals("4", stored.getAsJsonObject("shipping_option").get("id").getAsString());
    }

    @Test
    public void amazonPayGoesStraightToTheOrderSummary() {
        locate(45.4642, 9.19);
        FermoPointActivity screen = launch("amazonpay");

        // With a payment method passed in, tapping the second row (position 1) skips the
        // payment-methods step.
        points(screen).findViewHolderForAdapterPosition(1).itemView.performClick();

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("amazonpay", next.getStringExtra("paymentMethodName"));
    }

    @Test
    public void noPointNearTheUserShowsTheEmptyState() {
        // This fix has no point near it, so the list stays empty and the empty state is shown.
        locate(41.8947471, 12.5055017);
        FermoPointActivity screen = launch(null);

        View empty = screen.findViewById(R.id.empty_state);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // No carrier is saved locally when no point is found.
        assertTrue(DatabaseHelper.getInstance().findAllCarriers().isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }
}
