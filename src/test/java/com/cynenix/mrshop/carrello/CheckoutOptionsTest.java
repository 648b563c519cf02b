/*
 * Tests of the checkout's ShippingMethodsActivity and PaymentMethodsActivity against the test
 * server. Both screens fill a ListView asynchronously: tapping a carrier sets it on the server
 * cart and opens the payment methods, the pickup carrier opens FermoPointActivity instead, and
 * tapping a payment method opens OrderSummaryActivity. Each screen passes the step config on
 * unchanged. The @Before loads settings and prepares a cart with addresses through readyCart(), so
 * both screens open as the address step would leave them.
 */
package com.cynenix.mrshop.carrello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiTestCase;
import unnamed.ProductCartApi;

/** The carriers and payment methods screens of the checkout, as the address step opens them. */
public class CheckoutOptionsTest extends ApiTestCase {
    /**
     * An empty JSON array means no custom fields; the screens only pass it along, and that is
     * checked by comparing it with what reaches the next screen.
     */
    private static final String CONFIG = "[]";

    @Before
    public void cartWithAddresses() {
        loadSettings();
        readyCart();
    }

    private static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("keyCheckoutStepConfig", CONFIG)).setup().get();
    }

    private static ListView options(Activity screen) {
        ListView list = screen.findViewById(R.id.options);
        // The adapter is set only once the options have arrived, so its presence marks the end of
        // loading.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String label(ListView list, int position) {
        // getView with a null convertView inflates a fresh row; text1 holds the option's name.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    private static Intent next(Activity screen) {
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aCarrierIsSetOnTheCartThenThePaymentMethodsOpen() {
        ShippingMethodsActivity screen = launch(ShippingMethodsActivity.class);
        ListView list = options(screen);
        // Four carriers are listed, and position 1 is "Express courier".
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Express courier", label(list, 1));

        list.performItemClick(null, 1, 1);

        Intent next = next(screen);
        assertEquals(PaymentMethodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CONFIG, next.getStringExtra("keyCheckoutStepConfig"));
        JsonObject cart = await(cb -> ProductCartApi.fetchCart(context, cb));
        // Tapping position 1 stores carrier id "2" on the cart: the server id is not the list
        // position.
        assertEquals("2", cart.getAsJsonObject("shipping_option").get("id").getAsString());
    }

    @Test
    public void eachCarrierShowsItsPriceForTheCart() {
        // Moving the shipping address to "2" changes the prices; for it the first carrier's text2
        // shows its delivery time and "Free" joined by " · ".
        ApiTestCase.<JsonObject>await(cb -> ProductCartApi.INSTANCE.updateCartAddresses(context, "2", null, null, cb));

        ListView list = options(launch(ShippingMethodsActivity.class));

        assertEquals("2-3 working days · Free", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void theFermopointCarrierOpensThePickupPoints() {
        ShippingMethodsActivity screen = launch(ShippingMethodsActivity.class);

        // Position 3 is the pickup carrier, which opens the pickup points screen with the
        // carrier's name as shippingCarrierName.
        options(screen).performItemClick(null, 3, 3);

        Intent next = next(screen);
        assertEquals(FermoPointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fermopoint pickup", next.getStringExtra("shippingCarrierName"));
    }

    @Test
    public void thePickedPaymentMethodOpensTheOrderSummary() {
        PaymentMethodsActivity screen = launch(PaymentMethodsActivity.class);
        ListView list = options(screen);
        assertEquals("Bank transfer", label(list, 0));

        list.performItemClick(null, 0, 0);

        Intent next = next(screen);
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        // The list shows "Bank transfer", while the summary receives the method's name "bankwire".
        assertEquals("bankwire", next.getStringExtra("paymentMethodName"));
        assertEquals(CONFIG, next.getStringExtra("keyCheckoutStepConfig"));
    }

    @Test
    public void onlyMethodsTheSummaryCanPayAreListed() {
        ListView list = options(launch(PaymentMethodsActivity.class));

        // Every row is checked, so a "Credit card" method at any position fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertNotEquals("Credit card", label(list, i));
        }
    }
}
