/*
 * Exercises the product detail screen end to end under Robolectric. Each test opens a product by
 * id through open, drives its buttons, and then checks either the screen's texts or what reached
 * the shop, read back through cart() or the inherited server object. Asynchronous work is awaited
 * with waitUntil polling a condition, not with fixed sleeps, and dialogs are reached through
 * Robolectric's dialog shadows. Sub-screens such as booking, options, quote and gallery are
 * launched from the intent the product screen started. Their results are handed back by calling
 * onActivityResult directly, since no real activity stack runs.
 */
package com.cynenix.mrshop.dettaglio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.mrshop.gallery.GalleryActivity;
import com.cynenix.mrshop.products.view.BookingActivity;
import com.cynenix.softairgames.R;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Product;

public class ProductDetailActivityTest extends ProductTestCase {
    /**
     * Booking start in Unix seconds: tests multiply it by 1000 before building a Date, and both
     * the BookingActivity result and the cart line carry it in seconds.
     */
    private static final long JAN_2 = 1_767_312_000L;
    /**
     * Seconds in one day, so JAN_2 + 2 * DAY is an end two days after the start.
     */
    private static final long DAY = 86_400L;

    /**
     * Reads the text of the newest dialog's standard message view; without a dialog or without
     * that view, the call chain throws NullPointerException.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheProductWithItsStockAttributesRatingAndRelatedProducts() {
        // Product 1 opened with no attribute id shows its default combination, here the Standard
        // version with a stock of 5.
        ProductDetailActivity screen = open("1", null);

        assertEquals("M4 Carbine AEG Standard", text(screen, R.id.product_title));
        assertEquals("224.91 €", text(screen, R.id.product_price));
        assertEquals("In stock", text(screen, R.id.availability));
        assertEquals("Available: 5", text(screen, R.id.stock_quantity));
        assertEquals("Version: Standard", text(screen, R.id.attributes));
        assertEquals("(2)", text(screen, R.id.review_count));
        assertTrue(visible(screen, R.id.add_to_cart));
        // Related products arrive after the main product, so the list is polled until it becomes
        // visible.
        waitUntil(() -> visible(screen, R.id.related_list));
        String related = lines(screen.findViewById(R.id.related_list));
        assertTrue(related, related.contains("G17 Gas Pistol") && related.contains("0.25 g BBs (4000)"));
    }

    @Test
    public void showsPackContentsQuantityDiscountsAndBookingAndAReloadKeepsThemOnce() {
        ProductDetailActivity pistol = open("2", null);
        // A pack lists its contents under a heading row, and lines joins the heading and each
        // content row with newlines.
        assertEquals("This pack contains\n1 × Green Gas 1000 ml", lines(pistol.findViewById(R.id.pack_list)));

        ProductDetailActivity ticket = open("7", null);
        // Keeps the one-day price so the wait below can tell when the price has been recomputed
        // for the booking.
        String oneDay = text(ticket, R.id.product_price);
        assertTrue(visible(ticket, R.id.booking_button));
        assertEquals("Quantity discounts\nFrom 4: −10%", lines(ticket.findViewById(R.id.discount_list)));

        // Hands back a booking result directly, with start JAN_2 and end 172,800 seconds later, in
        // the form BookingActivity returns it.
        ticket.onActivityResult(ProductDetailActivity.REQUEST_BOOKING, Activity.RESULT_OK,
                new Intent().putExtra(BookingActivity.RESULT_START, JAN_2).putExtra(BookingActivity.RESULT_END, JAN_2 + 2 * DAY));

        // The price reloads asynchronously, so waiting for any change avoids reading the old
        // value.
        waitUntil(() -> !text(ticket, R.id.product_price).equals(oneDay));
        assertEquals("75.00 €", text(ticket, R.id.product_price));
        // The same single discount row after the reload, so a refresh must replace the discount
        // rows rather than append to them.
        assertEquals("Quantity discounts\nFrom 4: −10%", lines(ticket.findViewById(R.id.discount_list)));
    }

    @Test
    public void quantityMovesByItsIncrementWithinTheStock() {
        // Attribute id 12 selects a combination with a stock of 2 (the refusal test's "Only 2
        // left" shows it), so the selector is bounded to 1..2.
        ProductDetailActivity screen = open("1", "12");
        assertEquals("1", text(screen, R.id.quantity_text));

        click(screen, R.id.quantity_increase);
        assertEquals("2", text(screen, R.id.quantity_text));
        // Trace: the first tap takes 1 to 2; the second would reach 3, above the stock of 2, so
        // the value stays 2.
        click(screen, R.id.quantity_increase);
        assertEquals("2", text(screen, R.id.quantity_text));
        click(screen, R.id.quantity_decrease);
        // Two decreases from 2 give 1 and then stay at 1, the lower bound.
        click(screen, R.id.quantity_decrease);
        assertEquals("1", text(screen, R.id.quantity_text));
    }

    @Test
    public void addsToTheCartAndTheBadgeFollows() {
        // Product 5 starts at quantity 1, and one increase makes the cart line's quantity 2.
        ProductDetailActivity screen = open("5", null);
        click(screen, R.id.quantity_increase);

        click(screen, R.id.add_to_cart);

        // Fetches the alert shown after the add, so it is known to have appeared before the badge
        // is checked.
        latestAlert();
        // The badge counts cart lines, not units: one line of quantity 2 shows "Cart (1)".
        waitUntil(() -> text(screen, R.id.cart_button).equals("Cart (1)"));
        JsonObject line = cart().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("5", line.get("product_id").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
    }

    @Test
    public void addingMoreThanTheStockIsRefused() {
        ProductDetailActivity screen = open("1", "12");
        // Raises the quantity to 2, which fills the stock of 2 on the first add.
        click(screen, R.id.quantity_increase);
        click(screen, R.id.add_to_cart);
        latestAlert().dismiss();

        // A second add of 2 would bring the line to 4, beyond the stock, so it is refused.
        click(screen, R.id.add_to_cart);

        // A progress dialog may show while the request runs, so only a showing, non-progress
        // dialog with message text counts as the answer.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && dialogMessage().length() > 0);
        assertEquals("Only 2 left of M4 Carbine AEG", dialogMessage());
        // The refused add leaves the cart line at its earlier quantity of 2.
        assertEquals(2, cart().getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void anOutOfStockProductCannotBeAddedAndOffersTheBackInStockMail() {
        // Product 3 has no stock, so the buying controls hide and only the back-in-stock mail
        // offer remains.
        ProductDetailActivity screen = open("3", null);

        assertEquals("Out of stock", text(screen, R.id.availability));
        assertFalse(visible(screen, R.id.add_to_cart));
        assertFalse(visible(screen, R.id.quantity_selector));
        assertTrue(visible(screen, R.id.mail_notification));
    }

    @Test
    public void aGuestLeavesAnEmailForTheBackInStockMail() {
        ProductDetailActivity screen = open("3", null);

        // For a guest the tap opens a dialog whose first text field takes the email address.
        click(screen, R.id.mail_notification);
        AlertDialog ask = latestAlert();
        ((EditText) firstField(ask.getWindow().getDecorView())).setText("ann@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server must have recorded exactly one alert, holding the typed address.
        waitUntil(() -> server.mailAlerts().size() == 1);
        assertEquals("ann@example.com", server.mailAlerts().get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void aCustomerTurnsTheBackInStockMailOnAndOff() {
        // Once logged in, the tap toggles the alert with the customer's own address and shows no
        // dialog.
        logIn();
        ProductDetailActivity screen = open("3", null);

        click(screen, R.id.mail_notification);
        waitUntil(() -> text(screen, R.id.mail_notification).equals("You will be told when it is back in stock"));
        assertEquals("john@example.com", server.mailAlerts().get(0).getAsJsonObject().get("email").getAsString());

        click(screen, R.id.mail_notification);
        // The second tap cancels the alert: the server then holds none and the label goes back to
        // the offer.
        waitUntil(() -> text(screen, R.id.mail_notification).equals("Tell me when it is back in stock"));
        assertEquals(0, server.mailAlerts().size());
    }

    /** Takes the wishlist updates the screen posts on the bus. */
    public static class WishlistListener {
        /**
         * Product ids in arrival order; each add or removal posts one, so toggling on and then off
         * yields two entries.
         */
        final List<String> products = new ArrayList<>();

        /**
         * Receives only events posted under the WISHLIST_UPDATE tag, and only while the listener
         * is registered on the bus.
         */
        @Subscribe(tags = {@Tag("WISHLIST_UPDATE")})
        public void onWishlistUpdate(Product product) {
            products.add(product.getId());
        }
    }

    @Test
    public void aCustomerAddsAndRemovesTheProductFromTheWishlistAndTheListsHearIt() {
        logIn();
        WishlistListener listener = new WishlistListener();
        // Registered before the screen opens so no update from the first tap is missed; the shared
        // bus is told to drop it at the end of the test.
        RxBus.get().register(listener);
        ProductDetailActivity screen = open("1", null);

        click(screen, R.id.wishlist_button);
        waitUntil(() -> text(screen, R.id.wishlist_button).equals("Remove from wishlist"));
        // The server's wishlist holds just this product's id as a JSON array.
        assertEquals("[\"1\"]", server.wishlist("john@example.com").toString());

        click(screen, R.id.wishlist_button);
        waitUntil(() -> text(screen, R.id.wishlist_button).equals("Add to wishlist"));
        assertEquals(0, server.wishlist("john@example.com").size());
        // Bus delivery can lag the label change, so the count of two events is awaited separately.
        waitUntil(() -> listener.products.size() == 2);
        RxBus.get().unregister(listener);
    }

    @Test
    public void theWishlistAsksAGuestToLogIn() {
        ProductDetailActivity screen = open("1", null);

        // A guest's tap starts another screen instead of changing the wishlist.
        click(screen, R.id.wishlist_button);

        // The started intent carries product id 1 under the home screen's product key, the same
        // key the home-link test uses to open a product.
        assertEquals("1", nextStarted(screen).getStringExtra(MainActivity.productDetailsKey()));
    }

    @Test
    public void aCustomerBuysTheProductWithRewardPointsAndTheBadgeFollows() {
        logIn();
        // Gives the customer 300 points, exactly the cost the dialog below quotes.
        server.givePoints("john@example.com", 300);
        ProductDetailActivity screen = open("4", null);

        click(screen, R.id.gift_button);
        AlertDialog confirm = latestAlert();
        assertEquals("Get it for 300 reward points.\nYour balance goes down by 300.",
                ((TextView) confirm.findViewById(R.id.alert_spannable_text)).getText().toString().replace(System.lineSeparator(), "\n"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Completion is detected by polling the customer's points balance on the server.
        waitUntil(() -> server.customer("john@example.com").get("points").getAsInt() == 120);
        // A line bought with points is marked read_only in the cart.
        assertTrue(cart().getAsJsonArray("items").get(0).getAsJsonObject().get("read_only").getAsBoolean());
        waitUntil(() -> text(screen, R.id.cart_button).equals("Cart (1)"));
    }

    @Test
    public void requestInfoOffersAnEmailOrTheSupportChat() {
        ProductDetailActivity screen = open("1", null);

        // The request-info dialog lists email as item 0 and chat as item 1.
        click(screen, R.id.request_info);
        shadowOf(latestAlert()).clickOnItem(0);
        // The email option starts a chooser, so the real email intent is the chooser's
        // EXTRA_INTENT.
        Intent email = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject uses the product name without the version, so the Standard suffix is absent.
        assertEquals("Information request about M4 Carbine AEG", email.getStringExtra(Intent.EXTRA_SUBJECT));

        click(screen, R.id.request_info);
        shadowOf(latestAlert()).clickOnItem(1);
        Uri chat = nextStarted(screen).getData();
        // The chat option opens a link that carries the same subject URL-encoded, with spaces as
        // %20.
        assertEquals("https://wa.me/390212345678?text=Information%20request%20about%20M4%20Carbine%20AEG", chat.toString());
    }

    @Test
    public void sharesADynamicLinkThatOpensTheProduct() {
        ProductDetailActivity screen = open("1", null);

        click(screen, R.id.share_button);

        // Shared through a chooser, with the dynamic link's URL in the send intent's EXTRA_TEXT.
        Intent send = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        // Resolves the shared link back through FirebaseDynamicLinks; getResult is read at once,
        // so the lookup must already have finished.
        Uri target = FirebaseDynamicLinks.getInstance().getDynamicLink(new Intent(Intent.ACTION_VIEW, link)).getResult().getLink();
        // The link must lead to product 1's page, so opening it shows the same product.
        assertEquals("http://127.0.0.1:8787/product/1", target.toString());
    }

    @Test
    public void bookedDatesGoWithTheProductToTheCart() {
        ProductDetailActivity screen = open("7", null);
        click(screen, R.id.booking_button);
        // The booking button's intent is used to launch a real BookingActivity for the calendar.
        BookingActivity booking = launch(BookingActivity.class, nextStarted(screen));
        RecyclerView days = booking.findViewById(R.id.booking_days);
        // Tapping day rows 1 and 3 picks a start and an end two rows apart, which the result
        // reports as JAN_2 and JAN_2 + 2 * DAY.
        laidOut(days).findViewHolderForAdapterPosition(1).itemView.performClick();
        laidOut(days).findViewHolderForAdapterPosition(3).itemView.performClick();
        click(booking, R.id.booking_confirm);
        Intent result = shadowOf(booking).getResultIntent();
        assertEquals(JAN_2, result.getLongExtra(BookingActivity.RESULT_START, 0));
        assertEquals(JAN_2 + 2 * DAY, result.getLongExtra(BookingActivity.RESULT_END, 0));

        // Passes back the booking screen's own result code and intent, as the framework would
        // after it finishes.
        screen.onActivityResult(ProductDetailActivity.REQUEST_BOOKING, shadowOf(booking).getResultCode(), result);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The expected range text is both dates in dd-MM-yyyy for the default locale, joined by "
        // / ".
        String range = format.format(new Date(JAN_2 * 1000)) + " / " + format.format(new Date((JAN_2 + 2 * DAY) * 1000));
        waitUntil(() -> text(screen, R.id.booking_range).equals(range));
        // Adding only after the booked total shows makes sure the dates have been applied.
        waitUntil(() -> text(screen, R.id.product_price).equals("75.00 €"));
        click(screen, R.id.add_to_cart);

        latestAlert();
        JsonObject line = cart().getAsJsonArray("items").get(0).getAsJsonObject();
        // The cart line keeps the booking bounds in seconds, just as BookingActivity returned
        // them.
        assertEquals(JAN_2, line.get("start_date").getAsLong());
        assertEquals(JAN_2 + 2 * DAY, line.get("end_date").getAsLong());
    }

    @Test
    public void anEmptyRequiredCustomizationIsRefusedAndAFilledOneIsUploadedThenAddedWithTheProduct() {
        // Product 6 has a required customization whose fields load after the product.
        ProductDetailActivity screen = open("6", null);
        waitUntil(() -> visible(screen, R.id.customization_list) && firstField(screen.findViewById(R.id.customization_list)) != null);
        click(screen, R.id.add_to_cart);
        // An empty required field blocks the add with the customization_invalid message.
        assertEquals(screen.getString(R.string.customization_invalid), shownMessage());
        latestAlert().dismiss();

        // After the field is filled the add goes through, and the cart line then carries a
        // non-null product_code.
        firstField(screen.findViewById(R.id.customization_list)).setText("ANN");
        click(screen, R.id.add_to_cart);

        latestAlert();
        JsonObject line = cart().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("6", line.get("product_id").getAsString());
        assertFalse(line.get("product_code").isJsonNull());
    }

    @Test
    public void aMadeToOrderProductSendsAQuoteRequest() {
        ProductDetailActivity screen = open("8", null);
        // For a made-to-order product the add button is relabelled and starts a quote form instead
        // of adding.
        assertEquals("Request a quote", text(screen, R.id.add_to_cart));

        click(screen, R.id.add_to_cart);
        ProductCustomFieldsManagerActivity quote = launch(ProductCustomFieldsManagerActivity.class, nextStarted(screen));
        RecyclerView fields = quote.findViewById(R.id.custom_fields_list);
        // The form's fields load asynchronously.
        waitUntil(() -> firstField(fields) != null);
        firstField(fields).setText("Twenty cards for our team");
        click(quote, R.id.custom_fields_send);

        // Sending finishes the form screen, after which the server's quote requests hold the typed
        // text under fields.message.
        waitUntil(quote::isFinishing);
        JsonArray requests = server.quoteRequests();
        assertEquals("Twenty cards for our team", requests.get(0).getAsJsonObject().getAsJsonObject("fields").get("message").getAsString());
    }

    @Test
    public void aPictureOpensTheGalleryOnIt() {
        ProductDetailActivity screen = open("1", null);
        ViewPager2 pager = screen.findViewById(R.id.image_pager);
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, which is laid out here
        // so page 0 has a view holder.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);

        laidOut(pages).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_prodotto).performClick();

        Intent gallery = nextStarted(screen);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Both product images are passed on as the media list.
        assertEquals(2, gallery.getStringArrayListExtra("media").size());
        // The position extra selects the image the gallery starts on, here 1, the second image.
        GalleryActivity opened = launch(GalleryActivity.class, gallery.putExtra("position", 1));
        assertEquals(1, ((ViewPager2) opened.findViewById(R.id.gallery_pager)).getCurrentItem());
    }

    @Test
    public void theOptionsScreenHandsTheChosenCombinationBackToTheProductScreen() {
        ProductDetailActivity screen = open("1", null);

        click(screen, R.id.attributes);
        ProductAttributesActivity options = launch(ProductAttributesActivity.class, nextStarted(screen));
        ViewGroup list = options.findViewById(R.id.attribute_list);
        // The first row is the attribute's name and then there is one row per value, so child 2 is
        // Tactical.
        assertEquals("Version\nStandard\nTactical", lines(list));
        list.getChildAt(2).performClick();
        // Choosing a value finishes the options screen at once.
        assertTrue(options.isFinishing());
        screen.onActivityResult(ProductDetailActivity.REQUEST_ATTRIBUTES, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        // Once the Tactical combination is applied, the title, the stock and the attribute line
        // all switch to it.
        waitUntil(() -> text(screen, R.id.product_title).equals("M4 Carbine AEG Tactical"));
        assertEquals("Available: 2", text(screen, R.id.stock_quantity));
        assertEquals("Version: Tactical", text(screen, R.id.attributes));
    }

    @Test
    public void aSecondScreenOfAnotherOptionLeavesTheFirstAsItWas() {
        // Built with a controller rather than open, so it can be paused and resumed after a second
        // screen opens.
        ActivityController<ProductDetailActivity> first = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(context, ProductDetailActivity.class).putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, "1")).setup();
        ProductDetailActivity standard = first.get();
        waitUntil(() -> text(standard, R.id.product_title).length() > 0);
        // Opens the same product on combination 12 in another screen, which must not change the
        // first screen.
        open("1", "12");
        // Pause and resume take the first screen through its lifecycle as if the user returned to
        // it.
        first.pause().resume();

        click(standard, R.id.quantity_increase);
        // Two increases from 1 reach 3, which is above combination 12's stock of 2, so the first
        // screen is still using the Standard stock.
        click(standard, R.id.quantity_increase);
        assertEquals("M4 Carbine AEG Standard 224.91 €", text(standard, R.id.product_title) + " " + text(standard, R.id.product_price));
        assertEquals("3", text(standard, R.id.quantity_text));
        click(standard, R.id.add_to_cart);

        latestAlert();
        // The cart line carries the first screen's combination, not the second screen's 12.
        assertEquals("11", cart().getAsJsonArray("items").get(0).getAsJsonObject().get("combination_id").getAsString());
    }

    @Test
    public void aWishlistedProductReopensAsInTheWishlist() {
        logIn();
        // Adds product 1 to the wishlist from a first screen and waits until the server holds it.
        click(open("1", null), R.id.wishlist_button);
        waitUntil(() -> server.wishlist("john@example.com").size() == 1);

        // A fresh screen reads the wishlist state, so its button offers removal.
        ProductDetailActivity reopened = open("1", null);

        assertEquals("Remove from wishlist", text(reopened, R.id.wishlist_button));
    }

    @Test
    public void thePromotionNamesTheSaleOnce() {
        ProductDetailActivity screen = open("1", null);

        // The label must equal the sale's name alone, not repeated or joined with other text.
        assertEquals("Spring sale", text(screen, R.id.promotion_text));
    }

    @Test
    public void aProductLinkOpensTheProductScreenFromHome() {
        // Given a product id under its product key, the home screen starts the product screen for
        // that product.
        MainActivity home = launch(MainActivity.class, new Intent(context, MainActivity.class).putExtra(MainActivity.productDetailsKey(), "2"));

        Intent product = nextStarted(home);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        ProductDetailActivity screen = launch(ProductDetailActivity.class, product);
        waitUntil(() -> text(screen, R.id.product_title).equals("G17 Gas Pistol"));
    }
}
