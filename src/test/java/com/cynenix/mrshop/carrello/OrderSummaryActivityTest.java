/*
 * Drives the order summary through the app's own API calls, using a cart prepared in setUp. open
 * builds the summary with the shop's custom checkout fields and waits until it is shown, and pay
 * accepts the terms, enters an email and presses pay. Each payment test follows its gateway's
 * chain of started activities and activity results, using nextStarted and nextStartedForResult. It
 * ends in assertPaid, which matches the result screen's reference against the last order the
 * server recorded. The result screen is also launched on its own, to check the success reset and
 * the failure return.
 */
package com.cynenix.mrshop.carrello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braintreepayments.api.BraintreeClient;
import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.satispay.satispayintent.SatispayIntent;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.PaymentMethodsActivityStarter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CartBadge;
import unnamed.CartItem;
import unnamed.DatabaseHelper;
import unnamed.ProductCartApi;
import unnamed.Result2;
import unnamed.ResultCallback2;
import unnamed.SatispayPreferences;
import unnamed.ShopApiClient;

/**
 * The order summary from its entry, over the customer's cart made ready through the app's own
 * calls: the summary, the terms rule, each payment path to its confirm call and the result screen, a
 * cancelled payment, and the result screen's reset.
 */
public class OrderSummaryActivityTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * A plain activity built in setUp, passed as the caller to API methods that take an activity
     * and not just a context.
     */
    private BaseActivity caller;

    /** Logged in as the seeded customer, a pistol in the cart, address 1 for both roles, the courier; the cart kept as the cart screen keeps it. */
    @Before
    public void readyCart() {
        loadSettings();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Logging in first matters: the cart, address and summary calls that follow all act for
        // the logged-in customer.
        await((ResultCallback2<Result2<Boolean>> cb) -> ShopApiClient.INSTANCE.loginWithCredentials(context, "john@example.com", "secret123", cb));
        // Adds a quantity of 1.0 of product "2"; the two null arguments are passed through
        // unchanged.
        await((ResultCallback2<Result2<JsonObject>> cb) -> ProductCartApi.INSTANCE.addProduct(caller, "2", null, null, 1.0, cb));
        await((ResultCallback2<JsonObject> cb) -> ProductCartApi.INSTANCE.updateCartAddresses(context, "1", "1", "1", cb));
        JsonObject cart = await(cb -> ProductCartApi.fetchCart(context, cb));
        // saveCartAsync's callback result is ignored. The flag only marks that the save finished,
        // so tests never start on a cart that has not been stored.
        AtomicReference<Boolean> saved = new AtomicReference<>(false);
        DatabaseHelper.getInstance().saveCartAsync(context, cart, c -> saved.set(true));
        waitUntil(saved::get);
    }

    private OrderSummaryActivity open(String method) {
        // The checkout step configuration is fetched from the shop and serialized with
        // CartItem.Companion.toJson. This passes the summary the same step list the real flow
        // would.
        Result2<List<CartItem>> steps = await(cb -> ProductCartApi.INSTANCE.getCustomFields(caller, cb));
        Intent intent = new Intent(context, OrderSummaryActivity.class).putExtra("paymentMethodName", method)
                .putExtra("keyCheckoutStepConfig", CartItem.Companion.toJson(steps.getData()));
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        // The scroll view becomes visible only once the summary has loaded, so assertions after
        // open see a filled screen.
        waitUntil(() -> summary.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return summary;
    }

    private static void pay(OrderSummaryActivity summary) {
        // The terms box is ticked before the click, because without it pressing pay only shows a
        // warning (see termsMustBeAcceptedBeforePaying).
        summary.<android.widget.CheckBox>findViewById(R.id.checkbox_terms).setChecked(true);
        summary.<EditText>findViewById(R.id.input_email).setText("john@example.com");
        summary.findViewById(R.id.pay_button).performClick();
    }

    private static Intent nextStarted(Activity activity) {
        // Waits on peek so the intent is still queued, then takes it, so the next call sees the
        // following start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent nextStartedForResult(Activity activity, int requestCode) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Fails the test unless the intent was started for a result with the expected request
        // code.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Robolectric also records a start-for-result in the plain started-activity queue.
        // Dropping that copy when filterEquals matches (same action, data, type, component and
        // categories; extras are ignored) keeps a later nextStarted or assertPaid from picking it
        // up.
        Intent same = shadowOf(activity).peekNextStartedActivity();
        if (same != null && same.filterEquals(started.intent)) {
            shadowOf(activity).getNextStartedActivity();
        }
        return started.intent;
    }

    /** The result screen opened, and the order the shop made last. */
    private Intent assertPaid(Activity activity) {
        // This takes the next started activity, so it must be the result screen and not some
        // earlier intent still in the queue.
        Intent result = nextStarted(activity);
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));
        JsonArray orders = server.orders();
        // Needs at least one order on the server, because with none orders.get(-1) throws. The
        // reference has to equal the newest order's, so an older order cannot make this pass.
        assertEquals(orders.get(orders.size() - 1).getAsJsonObject().get("reference").getAsString(), result.getStringExtra("reference"));
        return result;
    }

    private int orderCount() {
        // Tests compare this count before and after paying to show that no order was made.
        return server.orders().size();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Walks the view tree depth-first and needs an exact match of the whole text. For example,
     * "Cash on delivery" matches only a TextView holding exactly that; EditText counts too, since
     * it is a TextView.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheSummaryOfTheCartForTheMethod() {
        OrderSummaryActivity summary = open("cashondelivery");

        RecyclerView lines = summary.findViewById(R.id.recycler_view);
        // The summary list has two rows for the one-product cart.
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("Cash on delivery", summary.<TextView>findViewById(R.id.payment_title).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.fee_layout).getVisibility());
        // The expected total comes from the shop's own summary for the same method, so the test
        // does not depend on fixed prices or fees.
        JsonObject shopSummary = await(cb -> ProductCartApi.INSTANCE.getCartSummary(context, "cashondelivery", cb));
        assertEquals(context.getString(R.string.order_total) + shopSummary.get("total").getAsString(),
                summary.<TextView>findViewById(R.id.order_total).getText().toString());
        assertEquals("John Doe", summary.<TextView>findViewById(R.id.shipping_name).getText().toString());
    }

    @Test
    public void aSummaryThatCannotBeHadEndsWithItsError() {
        // Tokens expire before launch, so the summary fetch fails. No step configuration is
        // passed, because the screen never gets that far.
        server.expireTokens();
        Intent intent = new Intent(context, OrderSummaryActivity.class).putExtra("paymentMethodName", "bankwire");
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(shows(error.getWindow().getDecorView(), context.getString(R.string.order_summary_error)));
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's handler, which dismisses the dialog and
        // finishes the activity, before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void termsMustBeAcceptedBeforePaying() {
        OrderSummaryActivity summary = open("bankwire");
        int orders = orderCount();

        summary.findViewById(R.id.pay_button).performClick();
        // The warning dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(shows(warning.getWindow().getDecorView(), context.getString(R.string.warning_select_order_terms)));
        // An unchanged order count and an empty start queue show that the click made no order and
        // left the screen.
        assertEquals(orders, orderCount());
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void bankTransferMakesTheOrderAndShowsTheResult() {
        OrderSummaryActivity summary = open("bankwire");

        pay(summary);

        Intent result = assertPaid(summary);
        assertTrue(result.getStringExtra("message").startsWith("Please transfer the total"));
    }

    private static int picture(PaymentResultActivity result) {
        // ShadowDrawable records the resource the drawable was loaded from, which tells success
        // and error images apart.
        return shadowOf(((android.widget.ImageView) result.findViewById(R.id.result_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void resultScreenThanksAndStartsOverAfterThePaidOrder() {
        // The result screen is started directly with its extras, with no payment made first.
        Intent intent = new Intent(context, PaymentResultActivity.class).putExtra("success", true)
                .putExtra("reference", "SG000042").putExtra("message", "Pay the courier on delivery.");
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
        assertTrue(shows(result, context.getString(R.string.order_placed_reference, "SG000042")));
        assertTrue(shows(result, "Pay the courier on delivery."));
        assertEquals(R.drawable.ic_success, picture(result));
        // The badge is set to 1 so that its reset to 0 after the button click can be seen.
        CartBadge.setCartCount(context, 1);

        result.findViewById(R.id.result_button).performClick();

        // The home intent is read from the application's shadow, not the activity's.
        Intent home = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK is checked as one bit of the flags, because other flags may be set alongside
        // it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(DatabaseHelper.getInstance().findCart());
        assertEquals(0, CartBadge.getCartCount(context));
    }

    @Test
    public void failedResultGoesBackToTheSummary() {
        Intent intent = new Intent(context, PaymentResultActivity.class).putExtra("success", false);
        PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
        assertTrue(shows(result, context.getString(R.string.error_order_payment)));
        assertEquals(R.drawable.ic_error, picture(result));
        assertTrue(shows(result, context.getString(R.string.back_to_summary)));

        result.findViewById(R.id.result_button).performClick();

        // On failure the button only finishes the screen, which returns to the summary below it.
        assertTrue(result.isFinishing());
    }

    @Test
    public void webPaymentOpensTheGatewayPageAndEndsOnTheResult() throws Exception {
        OrderSummaryActivity summary = open("cardgateway");
        pay(summary);
        Intent web = nextStarted(summary);
        assertEquals(WebPaymentActivity.class.getName(), web.getComponent().getClassName());
        WebPaymentActivity page = Robolectric.buildActivity(WebPaymentActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // The web view must load exactly the gateway URL the summary passed in the "url" extra.
        assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        // The customer pays on the gateway's page; the page then finishes at its return address.
        HttpURLConnection post = (HttpURLConnection) new URL(web.getStringExtra("returnUrl")).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("id_cart=" + DatabaseHelper.getInstance().findCart().getCartId()).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // Calling onPageFinished with the return URL by hand is what tells the payment page the
        // flow has ended; the shadow web view loads nothing by itself.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, web.getStringExtra("returnUrl"));

        assertPaid(page);
        // The payment page finishes itself after starting the result screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void stripePaymentSheetCompletesTheCheckout() {
        // Arming approval before open means the payment sheet started by pay succeeds straight
        // away.
        Stripe.approveNextPayment();
        OrderSummaryActivity summary = open("stripe_official");

        pay(summary);

        Intent result = nextStarted(summary);
        assertEquals(PaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));
    }

    @Test
    public void stripeSavedCardWith3DSecureIsValidatedAuthenticatedAndConfirmed() {
        OrderSummaryActivity summary = open("stripe_official_cards");
        pay(summary);
        // The first click opens Stripe's saved-card picker for a result. Approval is armed only
        // after that, so it applies to the confirmation of the card picked next.
        nextStartedForResult(summary, PaymentMethodsActivityStarter.REQUEST_CODE);
        Stripe.approveNextPayment();

        // The result's requesting intent names the picker's component, so the summary handles it
        // as the picker's answer. The card returned is one that requires 3D Secure.
        shadowOf(summary).receiveResult(new Intent().setComponent(new ComponentName(context, "com.stripe.android.view.PaymentMethodsActivity")),
                Activity.RESULT_OK, new Intent().putExtras(new PaymentMethodsActivityStarter.Result(
                        new PaymentMethod("pm_card_threeDSecure2Required", PaymentMethod.Type.Card)).toBundle()));
        // Confirming that card starts the authentication activity with Stripe's payment request
        // code. Returning OK from it lets the confirmation end in a paid order.
        Intent authentication = nextStartedForResult(summary, Stripe.PAYMENT_REQUEST_CODE);
        shadowOf(summary).receiveResult(authentication, Activity.RESULT_OK, new Intent());

        assertPaid(summary);
    }

    @Test
    public void braintreeDropInWith3DSecureIsValidated() {
        BraintreeClient.approveNextPayment("nonce-card");
        OrderSummaryActivity summary = open("braintreeofficial");

        pay(summary);

        assertPaid(summary);
        // The newest order records the payment as the Braintree card method, which shows the nonce
        // from approveNextPayment was used.
        assertEquals("Card (Braintree)", server.orders().get(server.orders().size() - 1).getAsJsonObject().get("payment").getAsString());
    }

    @Test
    public void payPalIsValidated() {
        BraintreeClient.approveNextPayment("nonce-paypal");
        OrderSummaryActivity summary = open("paypal");

        pay(summary);

        assertPaid(summary);
    }

    @Test
    public void cancelledPayPalShowsWhyAndMakesNoOrder() {
        // No approveNextPayment here, so the PayPal flow ends cancelled.
        OrderSummaryActivity summary = open("paypal");
        int orders = orderCount();

        pay(summary);

        // The cancellation message is shown on the summary itself, and no order or new screen
        // follows.
        waitUntil(() -> shows(summary, "User canceled PayPal."));
        assertEquals(orders, orderCount());
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    private void installSatispay() {
        // Registering the package, an activity and an ACTION_VIEW filter for the "satispay" scheme
        // lets an intent with that scheme resolve, so the app counts as installed.
        shadowOf(context.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.satispay.customer"; }});
        ComponentName app = new ComponentName("com.satispay.customer", "com.satispay.customer.PayActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("satispay");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void payWithSatispay(OrderSummaryActivity summary) {
        pay(summary);
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        // The phone dialog's custom view is the EditText itself, which is why the cast works.
        EditText number = (EditText) shadowOf(phone).getView();
        number.setText("393330000000");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void satispayTellsAMissingAppFromAnUnpaidCharge() {
        OrderSummaryActivity summary = open("satispay");
        payWithSatispay(summary);
        // Without the app, the first attempt shows the 426 message.
        waitUntil(() -> shows(summary, context.getString(R.string.satispay_error_426)));

        installSatispay();
        payWithSatispay(summary);
        // With the app present, the charge starts for result with request code 1233. Returning OK
        // without SatispayIntent.approveNextPayment leaves the charge unpaid, which shows the
        // default error.
        shadowOf(summary).receiveResult(nextStartedForResult(summary, 1233), Activity.RESULT_OK, new Intent());

        waitUntil(() -> shows(summary, context.getString(R.string.satispay_error_default)));
    }

    @Test
    public void satispayAsksThePhoneThenPaysInTheSatispayApp() {
        installSatispay();
        OrderSummaryActivity summary = open("satispay");

        payWithSatispay(summary);
        Intent charge = nextStartedForResult(summary, 1233);
        // Approval is armed after the charge is started and before its result is delivered,
        // because that result is what gets checked.
        SatispayIntent.approveNextPayment();
        shadowOf(summary).receiveResult(charge, Activity.RESULT_OK, new Intent());

        assertPaid(summary);
        // The phone number entered in the dialog is kept in SatispayPreferences after a paid
        // charge.
        assertFalse(SatispayPreferences.getPhoneNumber(context).isEmpty());
    }
}
