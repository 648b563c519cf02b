/*
 * Checks the Shopify web checkout and its address step in the store mode. setUp logs in a
 * Storefront customer, adds two of one variant, and saves the cart and the customer's store
 * addresses locally. It then points both cart address ids at ADDRESS. start launches the summary
 * with the web-checkout method and returns at once, and open also waits until the summary is
 * shown. The main test pays on the store's page through its return URL, then follows the order
 * into the history and its detail. The other tests cover the address step, a failed address fetch
 * and a checkout the store refuses.
 */
package com.cynenix.mrshop.carrello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.profile.OrdersHistoryActivity;
import com.cynenix.mrshop.profile.OrdersHistoryDetailActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;
import com.shopify.buy3.StorefrontClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiError;
import unnamed.AuthStore;
import unnamed.Cart;
import unnamed.CartItem;
import unnamed.DatabaseHelper;
import unnamed.ErrorResultCallback;
import unnamed.ProductCartApi;
import unnamed.Result2;
import unnamed.ResultCallback2;
import unnamed.ShopifyCustomer;
import unnamed.ShopifyRepository;

/**
 * The Shopify web checkout from the order summary: the Storefront customer's cart (two tactical vests, the larger
 * variant) kept as the checkout address step keeps it, shipped to the customer's store address.
 */
public class ShopifyModeTest extends ShopTestCase {
    /**
     * Both cart roles use this address id, and aCheckoutTheStoreRefusesShowsItsReason deletes it
     * from the store.
     */
    private static final String ADDRESS = "gid://shopify/MailingAddress/1";
    private final Context context = ApplicationProvider.getApplicationContext();
    private BaseActivity caller;

    @Before
    public void readyCart() {
        loadShopifySettings();
        logInShopifyCustomer();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        await((ResultCallback2<Result2<JsonObject>> cb) -> ProductCartApi.INSTANCE.addToCart(caller,
                "gid://shopify/Product/19", "gid://shopify/ProductVariant/192", 2, cb));
        JsonObject cart = await(cb -> ProductCartApi.fetchCart(context, cb));
        // The cart fetched from the API is stored locally before the address ids are set on that
        // stored record.
        await((ResultCallback2<Cart> cb) -> DatabaseHelper.getInstance().saveCartAsync(context, cart, cb::onResult));
        AtomicReference<ShopifyCustomer> customer = new AtomicReference<>();
        // A failed customer fetch throws AssertionError from the callback; on success the wait
        // below holds until the customer arrives.
        new ShopifyRepository(context).fetchCustomer(new ErrorResultCallback<ShopifyCustomer>() {
            @Override
            public void onResult(ShopifyCustomer result) {
                customer.set(result);
            }

            @Override
            public void onError(ApiError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitUntil(() -> customer.get() != null);
        // The customer's store addresses are saved locally; the refused-fetch test relies on this
        // saved copy.
        await((ResultCallback2<Boolean> cb) -> DatabaseHelper.getInstance().saveAddressListAsync(customer.get().getAddresses(), cb::onResult));
        Cart record = DatabaseHelper.getInstance().findCart();
        // Both ids are set on the stored record and saved back, so the summary reads ADDRESS for
        // shipping and billing.
        record.setShippingAddressId(ADDRESS);
        record.setBillingAddressId(ADDRESS);
        DatabaseHelper.getInstance().saveCartRecord(record);
    }

    private OrderSummaryActivity start() {
        Result2<List<CartItem>> steps = await(cb -> ProductCartApi.INSTANCE.getCustomFields(caller, cb));
        Intent intent = new Intent(context, OrderSummaryActivity.class).putExtra("paymentMethodName", OrderSummaryActivity.SHOPIFY_WEB_CHECKOUT)
                .putExtra("keyCheckoutStepConfig", CartItem.Companion.toJson(steps.getData()));
        // Returns without waiting, for the refusal test, whose summary never becomes visible.
        return Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
    }

    private OrderSummaryActivity open() {
        OrderSummaryActivity summary = start();
        waitUntil(() -> summary.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return summary;
    }

    private static void pay(OrderSummaryActivity summary) {
        summary.<CheckBox>findViewById(R.id.checkbox_terms).setChecked(true);
        summary.<EditText>findViewById(R.id.input_email).setText("mario.rossi@example.com");
        summary.findViewById(R.id.pay_button).performClick();
    }

    private static boolean progressShowing() {
        // Idles the main looper first so any pending dismiss has run, then reports whether a
        // ProgressDialog is still up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }

    @Test
    public void theAddressStepShowsTheStoreAddressesAndGoesOnToTheWebCheckout() {
        // With the local addresses cleared, the "Via Roma 1" that appears must come from the
        // step's own fetch from the store.
        DatabaseHelper.getInstance().clearAddressRecords();
        Result2<List<CartItem>> steps = await(cb -> ProductCartApi.INSTANCE.getCustomFields(caller, cb));
        CheckoutActivity step = Robolectric.buildActivity(CheckoutActivity.class,
                new Intent().putExtra("keyCheckoutStepConfig", CartItem.Companion.toJson(steps.getData()))).setup().get();
        waitUntil(() -> step.<TextView>findViewById(R.id.shipping_address).getText().toString().contains("Via Roma 1"));

        step.findViewById(R.id.next_button).performClick();

        waitUntil(() -> shadowOf(step).peekNextStartedActivity() != null);
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        // The next button goes straight to the summary with the web-checkout method, with no
        // payment-method step between.
        assertEquals("shopify_web_checkout", next.getStringExtra("paymentMethodName"));
    }

    @Test
    public void aRefusedAddressFetchEndsTheSpinnerWithTheKeptAddresses() {
        Result2<List<CartItem>> steps = await(cb -> ProductCartApi.INSTANCE.getCustomFields(caller, cb));
        // The steps are fetched while the token is still valid. Only afterwards is it replaced, so
        // that the step's address fetch fails.
        AuthStore.setToken(context, "expired");
        CheckoutActivity step = Robolectric.buildActivity(CheckoutActivity.class,
                new Intent().putExtra("keyCheckoutStepConfig", CartItem.Companion.toJson(steps.getData()))).setup().get();

        waitUntil(() -> step.findViewById(R.id.progress).getVisibility() == View.GONE);
        // After the failed fetch, the spinner is hidden and the addresses saved in setUp are
        // shown.
        assertTrue(step.<TextView>findViewById(R.id.shipping_address).getText().toString().contains("Via Roma 1"));
    }

    @Test
    public void theStoresCheckoutIsPaidOnItsPageAndEndsOnThePaymentResult() throws Exception {
        OrderSummaryActivity summary = open();
        // The two vests form one line, and the total is 2 × 64.00 = 128.00 EUR.
        assertEquals(1, summary.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals("Mario Rossi", summary.<TextView>findViewById(R.id.shipping_name).getText().toString());
        assertEquals("Via Roma 1", summary.<TextView>findViewById(R.id.shipping_address).getText().toString());
        assertEquals(context.getString(R.string.order_total) + "128.00 EUR", summary.<TextView>findViewById(R.id.order_total).getText().toString());

        pay(summary);

        waitUntil(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent web = shadowOf(summary).getNextStartedActivity();
        assertEquals(WebPaymentActivity.class.getName(), web.getComponent().getClassName());
        // The progress dialog is closed once the web page is started.
        assertFalse(progressShowing());
        WebPaymentActivity page = Robolectric.buildActivity(WebPaymentActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        // The customer pays on the store's page, which then ends at its return address.
        HttpURLConnection post = (HttpURLConnection) new URL(web.getStringExtra("returnUrl")).openConnection();
        post.setDoOutput(true);
        // The POST to the return URL carries an empty body, unlike the card gateway's, which sends
        // id_cart.
        post.getOutputStream().close();
        assertEquals(200, post.getResponseCode());
        // onPageFinished at the return URL is what makes the page start the result screen.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, web.getStringExtra("returnUrl"));

        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));
        // Once paid, the server's cart has no items left.
        assertEquals(0, await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb)).getAsJsonArray("items").size());

        // The paid order is in the customer's order history, and opens there.
        OrdersHistoryActivity history = Robolectric.buildActivity(OrdersHistoryActivity.class).setup().get();
        RecyclerView orders = history.findViewById(R.id.lista_ordini);
        // The empty-orders view hides once the history has loaded, so the count below sees the
        // fetched order.
        waitUntil(() -> history.findViewById(R.id.orders_no_orders).getVisibility() == View.GONE);
        assertEquals(1, orders.getAdapter().getItemCount());
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("128.00 EUR", row.<TextView>findViewById(R.id.order_total).getText().toString());
        row.performClick();
        OrdersHistoryDetailActivity detail = Robolectric.buildActivity(OrdersHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitUntil(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        assertFalse(detail.isFinishing());
        RecyclerView lines = detail.findViewById(R.id.items_list);
        // getChildAt(0) needs the first row to be bound; the wait for the content view comes
        // first.
        View line = lines.getChildAt(0);
        assertEquals("Tactical Vest", line.<TextView>findViewById(R.id.line_name).getText().toString());
        assertEquals("2 × 64.00 EUR", line.<TextView>findViewById(R.id.line_quantity).getText().toString());
        assertEquals("128.00 EUR", line.<TextView>findViewById(R.id.line_total).getText().toString());
        // After the line: subtotal, shipping, taxes and the total.
        assertEquals(5, lines.getAdapter().getItemCount());
        // Row 4 may not be bound yet, so the list scrolls to it and waits until a holder exists.
        lines.scrollToPosition(4);
        waitUntil(() -> lines.findViewHolderForAdapterPosition(4) != null);
        View total = lines.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(context.getString(R.string.tot), total.<TextView>findViewById(R.id.total_label).getText().toString());
        assertEquals("128.00 EUR", total.<TextView>findViewById(R.id.total_value).getText().toString());
    }

    @Test
    public void aCheckoutTheStoreRefusesShowsItsReason() {
        // The address is deleted from the store with empty callbacks, so the outcome of the delete
        // is not checked here; the summary's own result shows it.
        StorefrontClient.getInstance().customerAddressDelete(AuthStore.getAuthToken(context), ADDRESS, new StorefrontClient.Callback<String>() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFailure(String message) {
            }
        });

        // start, not open, because the refused summary never becomes visible.
        OrderSummaryActivity summary = start();

        // The store's refusal names the deleted address id, and the summary shows that reason.
        assertEquals("Address not found: " + ADDRESS, shownMessage());
        assertEquals(null, shadowOf(summary).getNextStartedActivity());
        // No payment page is started and no progress dialog stays up after the refusal.
        assertFalse(progressShowing());
    }
}
