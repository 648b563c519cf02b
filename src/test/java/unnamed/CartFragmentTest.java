/*
 * Builds carts through ProductCartApi, opens MainActivity with the go-to-cart extra, and waits for
 * its progress bar to disappear. It then checks the cart's rows, total, dialogs and started
 * activities against the view and against what fetchCart returns. A CartEmptyFlag is registered on
 * RxBus before each test and unregistered after it, so each test sees only the CART_EMPTY values
 * posted during its own run. Row helpers lay the RecyclerView out before reading a position. Most
 * checks poll with waitUntil because cart changes settle asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.carrello.CheckoutActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart, from the home screen's cart tab. */
public class CartFragmentTest extends ApiTestCase {

    /** What the cart screen last posted as CART_EMPTY. */
    public static final class CartEmptyFlag {
        /**
         * Null until the cart screen posts CART_EMPTY during a test; the tests compare it with
         * Boolean.TRUE or Boolean.FALSE, so a missing post fails them too.
         */
        Boolean empty;

        /**
         * TRAMPOLINE delivers on the posting thread, so the value is already set when the screen's
         * post returns, and the assertions need no extra wait for it.
         */
        @Subscribe(thread = EventThread.TRAMPOLINE, tags = {@Tag("CART_EMPTY")})
        public void onCartEmpty(Boolean empty) {
            this.empty = empty;
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh flag and never
     * reads a value left by an earlier one.
     */
    private final CartEmptyFlag cartEmpty = new CartEmptyFlag();

    @Before
    public void settings() {
        loadSettings();
        RxBus.get().register(cartEmpty);
    }

    @After
    public void stopListening() {
        // RxBus.get() is process-wide; without this, flags of finished tests would stay subscribed
        // and keep receiving later tests' posts.
        RxBus.get().unregister(cartEmpty);
    }

    private void add(String productId, int quantity) {
        // Waits through await for addToCart's callback; the Result2 is dropped, so a refused add
        // does not fail here but only shows in later checks.
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addToCart(activity, productId, null, quantity, cb));
    }

    private void guestCart() {
        // The guest id must exist before adding, so both lines land in that guest's cart: product
        // 1 twice and product 4 once, three items in two lines. That is why the cart shows 3 rows
        // (two lines plus the summary) and "Products: 3".
        AuthStore.getOrCreateGuestId(context);
        add("1", 2);
        add("4", 1);
    }

    private JsonObject serverCart() {
        // Reads the cart as the server holds it, apart from the screen, so totals and coupon
        // counts can be compared with what the view shows.
        return await(cb -> ProductCartApi.fetchCart(context, cb));
    }

    private static MainActivity openCart() {
        // The goToCartKey extra makes the activity open on the cart tab; setup takes it through
        // create, start and resume.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.goToCartKey(), true)).setup().get();
        // The cart is loaded once the progress bar is GONE; reading rows earlier would find an
        // empty or stale list.
        waitUntil(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return home;
    }

    /** The cart's row at position, laid out. */
    private static View row(MainActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Robolectric does not lay views out by itself. The list is measured and laid out at 1000
        // x 5000 px, tall enough for every row of these small carts. Without that,
        // findViewHolderForAdapterPosition returns null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int rows(MainActivity home) {
        // Counts adapter items, coupon and summary rows included, not only product lines.
        return ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Only an androidx.appcompat AlertDialog passes the cast; a framework dialog here fails with
     * ClassCastException.
     */
    private static void confirm(Dialog dialog) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks an entry of the cart's discount options (action_discount). */
    private static AlertDialog discountOption(MainActivity home, int option) {
        // Opening action_discount shows a list dialog. Clicking an entry either opens a second
        // dialog, which is returned, or starts an activity, in which case the returned dialog is
        // still the list. The tests use 0 for the coupon field, 1 for the vouchers list and 2 for
        // the rewards summary.
        shadowOf(home).clickMenuItem(R.id.action_discount);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(option);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void typeCoupon(MainActivity home, String code) {
        // The input dialog's view is the EditText itself; the positive button sends the typed
        // code.
        AlertDialog input = discountOption(home, 0);
        ((EditText) shadowOf(input).getView()).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsLinesCouponsSummaryAndTotal() {
        guestCart();
        // The coupon is applied before the screen opens, so the first load already has it as row
        // 2, between the two product lines and the summary.
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.applyCoupon(activity, "WELCOME10", cb));

        MainActivity home = openCart();

        assertEquals(4, rows(home));
        assertEquals("M4 Carbine AEG", text(row(home, 0), R.id.product_name));
        assertEquals("2", text(row(home, 0), R.id.quantity_input));
        assertTrue(text(row(home, 2), R.id.coupon_name).contains("WELCOME10"));
        assertEquals("Products: 3", text(row(home, 3), R.id.products_count));
        // The shown total must equal the server's total string exactly, formatting included.
        assertEquals(serverCart().get("total").getAsString(), text(home.getWindow().getDecorView(), R.id.cart_total));
        assertEquals(Boolean.FALSE, cartEmpty.empty);
    }

    @Test
    public void aBookedLineShowsItsDatesAndACustomizedLineItsText() {
        AuthStore.getOrCreateGuestId(context);
        // Seconds since the epoch; the booking spans 2 x 86,400 s. The dates are multiplied by
        // 1000 below because Date takes milliseconds.
        long from = 1_767_312_000L, to = from + 2 * 86_400L;
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addBookedProduct(activity, "7", null, null, 1.0, from, to, cb));
        // Uploading the custom field returns its id_customization, which the following addProduct
        // passes on, so the line carries the typed text.
        Result2<JsonObject> name = await(cb -> ProductCartApi.INSTANCE.uploadCustomizations(activity, "6", null, Collections.singletonList(
                new CustomFieldUpdateValue("engraving", CustomFieldInfo.FieldType.TEXT, true, null, null, null, null, "ANN")), cb));
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "6", null,
                name.getData().get("id_customization").getAsString(), 1.0, cb));

        MainActivity home = openCart();

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The expected text uses dd-MM-yyyy in the default locale, with the two dates joined by "
        // / "; row 0 is the booked line because it was added first.
        assertEquals(format.format(new Date(from * 1000)) + " / " + format.format(new Date(to * 1000)), text(row(home, 0), R.id.product_dates));
        assertEquals("Colour: Black, Name to print: ANN", text(row(home, 1), R.id.product_attributes));
    }

    @Test
    public void warningsShowInAnAttentionDialog() {
        AuthStore.getOrCreateGuestId(context);
        // Three units, then the coupon, then one unit taken off with a quantity of -1, so the cart
        // opens with a coupon warning for the screen to report.
        add("4", 3);
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.applyCoupon(activity, "FIVEOFF", cb));
        add("4", -1);

        openCart();

        // Only the start of the dialog message is compared, not the whole warning text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("- The voucher FIVEOFF needs"));
    }

    @Test
    public void anEmptyCartShowsTheEmptyState() {
        AuthStore.getOrCreateGuestId(context);

        // A guest id with no adds gives an empty cart: the empty view shows its title,
        // relative_layout2 is hidden and CART_EMPTY is true.
        MainActivity home = openCart();

        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertEquals(home.getString(R.string.cart_empty_title), text(home.findViewById(R.id.empty_view), R.id.empty_title));
        assertEquals(View.GONE, home.findViewById(R.id.relative_layout2).getVisibility());
        assertEquals(Boolean.TRUE, cartEmpty.empty);
    }

    @Test
    public void offlineTheStoredCartIsShown() {
        guestCart();
        // The first opening loads the cart online. After going offline, a fresh activity can only
        // show what that load left stored, which is still the two lines and the summary.
        openCart();
        setOnline(false);

        MainActivity home = openCart();

        assertEquals(3, rows(home));
        assertEquals("0.25 g BBs (4000)", text(row(home, 1), R.id.product_name));
    }

    @Test
    public void quantitiesChangeByControlAndFieldAndALineIsDeleted() {
        guestCart();
        MainActivity home = openCart();

        // Row 1 (product 4) goes from 1 to 2 with the + control, then to 5 by typing and
        // IME_ACTION_DONE. Each step is polled, since the field changes asynchronously.
        row(home, 1).findViewById(R.id.increase_button).performClick();
        waitUntil(() -> "2".equals(text(row(home, 1), R.id.quantity_input)));
        EditText field = row(home, 1).findViewById(R.id.quantity_input);
        field.setText("5");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> "5".equals(text(row(home, 1), R.id.quantity_input)));
        assertEquals(serverCart().get("total").getAsString(), text(home.getWindow().getDecorView(), R.id.cart_total));

        // Deleting row 0 asks for confirmation. Afterwards the server holds one line and the list
        // shows 2 rows: that line and the summary.
        row(home, 0).findViewById(R.id.delete_button).performClick();
        confirm(ShadowDialog.getLatestDialog());

        waitUntil(() -> serverCart().getAsJsonArray("items").size() == 1);
        waitUntil(() -> rows(home) == 2);
    }

    @Test
    public void aTypedCouponIsAppliedAndRemoved() {
        guestCart();
        MainActivity home = openCart();

        // Applying adds a coupon row at position 2 (3 to 4 rows); its remove button, once
        // confirmed, takes it out again (4 to 3).
        typeCoupon(home, "WELCOME10");

        waitUntil(() -> rows(home) == 4);
        assertEquals(1, serverCart().getAsJsonArray("coupons").size());
        row(home, 2).findViewById(R.id.remove_coupon_button).performClick();
        confirm(ShadowDialog.getLatestDialog());
        waitUntil(() -> rows(home) == 3);
        assertEquals(0, serverCart().getAsJsonArray("coupons").size());
    }

    @Test
    public void aBadCodeShowsTheServerMessage() {
        guestCart();
        MainActivity home = openCart();

        typeCoupon(home, "NOPE");

        // The server's refusal text becomes the latest dialog's message. String.valueOf turns a
        // still-null message into "null", so polling does not throw before it arrives.
        waitUntil(() -> "This voucher code is not valid".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(0, serverCart().getAsJsonArray("coupons").size());
    }

    @Test
    public void thePickedVoucherIsAppliedAndRewardsAreOfferedToCustomers() {
        logIn();
        add("1", 1);
        MainActivity home = openCart();
        // The discount action is visible to a logged-in customer.
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.action_discount).isVisible());

        discountOption(home, 1);
        // Option 1 starts the vouchers list for a result with request code 1234. Returning
        // RESULT_OK with VOUCHER_KEY makes the cart apply that code, which then appears among the
        // server's coupons.
        ShadowActivity.IntentForResult vouchers = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1234, vouchers.requestCode);
        shadowOf(home).receiveResult(vouchers.intent, Activity.RESULT_OK, new Intent().putExtra(CartFragment.VOUCHER_KEY, "JOHN15"));
        waitUntil(() -> serverCart().getAsJsonArray("coupons").size() == 1);

        discountOption(home, 2);
        assertEquals(com.cynenix.mrshop.rewards.view.RewardsSummaryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestKeepsTheCartThroughTheVouchersList() {
        guestCart();
        MainActivity home = openCart();

        discountOption(home, 1);
        // The vouchers screen is built from the intent the cart started and is left to finish
        // loading. A cart opened afterwards must still show the guest's three rows.
        VouchersActivity vouchers = Robolectric.buildActivity(VouchersActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> vouchers.findViewById(R.id.progress).getVisibility() == View.GONE);

        assertEquals(3, rows(openCart()));
    }

    @Test
    public void thePointsToEarnFollowTheCartsChanges() {
        guestCart();
        MainActivity home = openCart();

        row(home, 1).findViewById(R.id.increase_button).performClick();

        waitUntil(() -> "2".equals(text(row(home, 1), R.id.quantity_input)));
        // After the quantity change, the end of item_details must match the first fidelity
        // promotion description the server now gives; it is polled because the text updates
        // asynchronously.
        String points = serverCart().getAsJsonObject("fidelity").getAsJsonArray("promotions").get(0).getAsJsonObject().get("description").getAsString();
        waitUntil(() -> text(home.getWindow().getDecorView(), R.id.item_details).endsWith(points));
    }

    @Test
    public void checkoutOpensTheAddressStepForCustomersAndTheLoginForGuests() {
        guestCart();
        MainActivity guest = openCart();
        // A guest's checkout goes straight to LoginActivity.
        guest.findViewById(R.id.checkout_button).performClick();
        assertEquals(com.cynenix.mrshop.login.view.LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn();
        add("2", 1);
        MainActivity customer = openCart();
        customer.findViewById(R.id.checkout_button).performClick();

        // A customer's checkout starts CheckoutActivity asynchronously. peekNextStartedActivity
        // polls without taking the intent, which getNextStartedActivity then takes; its
        // keyCheckoutStepConfig extra must contain delivery_notes.
        waitUntil(() -> shadowOf(customer).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(customer).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getStringExtra("keyCheckoutStepConfig").contains("delivery_notes"));
    }
}
