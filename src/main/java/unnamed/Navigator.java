/*
 * Builds and starts intents from one BaseActivity, so every screen it opens goes onto that
 * activity's task. The linkOpened flag is the only state: openDeepLink sets it, and openHome and
 * later product links read it, so one Navigator must live as long as its screen for links to
 * behave. Screens that answer back are started for a result, with request codes the caller must
 * check (500, 501, 600 and the product screen's constants). Many methods are thin aliases that
 * ignore some of their arguments.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.carrello.CheckoutActivity;
import com.cynenix.mrshop.carrello.PaymentMethodsActivity;
import com.cynenix.mrshop.carrello.ShippingMethodsActivity;
import com.cynenix.mrshop.base.view.SiteActivity;
import com.cynenix.mrshop.info.store.view.StoreActivity;
import com.cynenix.mrshop.login.view.GuestCheckoutActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.mrshop.login.view.SignUpActivity;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;
import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.mrshop.dettaglio.view.ProductAttributesActivity;
import com.cynenix.mrshop.dettaglio.view.ProductDetailActivity;
import com.cynenix.mrshop.dettaglio.view.ProductReviewsActivity;
import com.cynenix.mrshop.notifications.view.NotificationsActivity;
import com.cynenix.mrshop.products.view.ProductsActivity;
import com.cynenix.mrshop.profile.OrdersHistoryActivity;
import com.cynenix.mrshop.profile.OrdersHistoryDetailActivity;
import com.cynenix.mrshop.profile.ProfileActivity;
import com.cynenix.mrshop.rewards.view.RewardsSummaryActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;
import com.cynenix.softairgames.R;

/**
 * Opens the app's screens from the screen it belongs to.
 */
public class Navigator {
    private final BaseActivity activity;
    /**
     * False until openDeepLink handles a link; afterwards openHome does nothing and a product link
     * opens the product directly, since the home screen is already under it.
     */
    private boolean linkOpened;

    public Navigator(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The home activity's class is taken from the application at run time, not from a fixed
     * import.
     */
    private Intent homeIntent() {
        return new Intent(activity, MrShopApplication.getMainActivityClass());
    }

    /** The home screen, unless a link of this screen opened one already (under its page). */
    public void openHome() {
        if (!linkOpened) {
            activity.startActivity(homeIntent());
        }
    }

    /**
     * A link's section and id (its last two path parts): a product opens on the home screen's
     * product details (or over the home screen already opened); a category's products and a CMS
     * page open over the home screen; any other section opens the home screen.
     */
    public void openDeepLink(String section, String id) {
        // Traced: a first link ("product", "5") starts home carrying the product id, and a second
        // product link goes straight to openProductDetail. A first ("category", "12") opens home
        // once, then the category over it.
        boolean product = "product".equals(section);
        if (product && linkOpened) {
            openProductDetail(id);
        } else if (product) {
            activity.startActivity(homeIntent().putExtra(MainActivity.productDetailsKey(), id));
        } else {
            openHome();
        }
        // Set after the home step and before the category or CMS step, so even the first link
        // opens home only once and any later link skips it.
        linkOpened = true;
        if ("category".equals(section)) {
            openCategory(id);
        } else if ("cms".equals(section) && id.matches("\\d+")) {
            openCms(Integer.parseInt(id), null);
        }
    }

    // ─── customer service, CMS pages, stores ───

    /** A CMS page by its id, titled until the page brings its own title. */
    public void openCms(int idCms, String title) {
        // title may be null, as openDeepLink passes it.
        activity.startActivity(new Intent(activity, SiteActivity.class).putExtra(SiteActivity.PAGE_ID, idCms)
                .putExtra(SiteActivity.PAGE_TITLE, title));
    }

    /** One store's details and its place on the map. */
    public void openStore(String id) {
        activity.startActivity(new Intent(activity, StoreActivity.class).putExtra(StoreActivity.KEY_STORE_ID, id));
    }

    /** Order history in select mode (the account screens' OrdersHistoryActivity); the order comes back to request 600. */
    public void open(boolean selectOrder) {
        // Request 600 is the code the calling activity must match in its result handling.
        activity.startActivityForResult(new Intent(activity, OrdersHistoryActivity.class).putExtra("select_order", selectOrder), 600);
    }

    // Login, registration and guest checkout

    /** The login screen; after login the user comes back to the cart when {@code fromCart}. */
    public void openAuth(boolean fromCart) {
        // The flag travels as "goToCartAfterAuth", the same key openGuestCheckout uses.
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("goToCartAfterAuth", fromCart));
    }

    public void openLogin() {
        openAuth(false);
    }

    /** The login screen; after login the user comes back to this product. */
    public void openLogin(String productId) {
        // The product id goes under the home screen's product-details key, the same key a first
        // product deep link uses.
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(MainActivity.productDetailsKey(), productId));
    }

    /**
     * The sign-up form, prefilled from {@code data} (a social account: {@code override}); it answers the
     * login screen's request 501 (social) or 500 (e-mail).
     */
    public void openRegistration(Bundle data, Boolean override) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        if (data != null) {
            intent.putExtra("signup", data);
        }
        // Only Boolean.TRUE picks 501; false and null both give 500, and comparing through equals
        // avoids unboxing a null.
        activity.startActivityForResult(intent, Boolean.TRUE.equals(override) ? 501 : 500);
    }

    /** Checkout as a guest; the launcher gets RESULT_OK once the guest is logged in. */
    public void openGuestCheckout(Boolean fromCart, ActivityResultLauncher<Intent> launcher) {
        // A null fromCart is sent as false.
        launcher.launch(new Intent(activity, GuestCheckoutActivity.class).putExtra("goToCartAfterAuth", Boolean.TRUE.equals(fromCart)));
    }

    // ─── catalog: product lists, search, notifications ─────────────────────────

    /** A product list; the arguments are ProductsFragment's. */
    private void openProductList(String title, Bundle arguments) {
        // The arguments are copied into the intent's extras first, then the title is added;
        // openCategory passes a null title.
        activity.startActivity(new Intent(activity, ProductsActivity.class).putExtras(arguments).putExtra(ProductsActivity.TITLE, title));
    }

    /**
     * A one-entry Bundle holding the string value under key.
     */
    private static Bundle listArguments(String key, String value) {
        Bundle arguments = new Bundle();
        arguments.putString(key, value);
        return arguments;
    }

    /** A category's products (titled with its stored name). */
    public void openCategory(String id) {
        openProductList(null, listArguments("categoryId", id));
    }

    public void openSearch() {
        activity.startActivity(new Intent(activity, ProductsActivity.class).putExtra(ProductsActivity.SEARCH, true));
    }

    public void openNotifications() {
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    /**
     * Same as openNotifications.
     */
    public void showNotifications() {
        openNotifications();
    }

    /** The number of products the list holds, under the screen's title. */
    public void showProductCount(int count) {
        if (activity.getSupportActionBar() != null) {
            // count is passed twice: once to pick the plural form (1 against 3 products) and once
            // as the number formatted into it. Without an action bar nothing is shown.
            activity.getSupportActionBar().setSubtitle(activity.getResources().getQuantityString(R.plurals.products_count, count, count));
        }
    }

    // ─── product: details, reviews, options, custom fields, information requests ───

    /** A product's details, in its default combination. */
    public void openProductDetails(String id) {
        // Both openProductDetails and openProductDetail(id) end in the two-argument form with a
        // null combination.
        openProductDetail(id, null);
    }

    public void openProductDetail(String id) {
        openProductDetail(id, null);
    }

    /** A product's details in the combination {@code attributeId} (null: the default one). */
    public void openProductDetail(String id, String attributeId) {
        // The product id travels under the custom-fields screen's product key; a null attributeId
        // is stored as a null extra.
        activity.startActivity(new Intent(activity, ProductDetailActivity.class)
                .putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, id)
                .putExtra(ProductDetailActivity.KEY_PRODUCT_ATTRIBUTE_ID, attributeId));
    }

    /** From a product card: its details, where its options are chosen. */
    public void openProduct(String id, boolean requiresOptions) {
        // requiresOptions changes nothing: every card opens the details.
        openProductDetails(id);
    }

    /** From a cart line: the product in the line's combination. */
    public void openProduct(String id, String combinationId, String name) {
        // name is not used; only the id and the combination reach the detail screen.
        openProductDetail(id, combinationId);
    }

    /** A product's reviews; the product screen reloads on return. */
    public void openProductReviews(String productId) {
        // The request code is the product screen's REQUEST_REVIEWS, so the result arrives at the
        // calling activity under that code.
        activity.startActivityForResult(new Intent(activity, ProductReviewsActivity.class)
                .putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, productId), ProductDetailActivity.REQUEST_REVIEWS);
    }

    /** The options (attribute values) of the product with this slug; {@code unit} is the unit it is sold in. The choice comes back. */
    public void openProductAttributes(String slug, String unit) {
        // Answers come back under REQUEST_ATTRIBUTES; slug and unit are the only extras.
        activity.startActivityForResult(new Intent(activity, ProductAttributesActivity.class)
                .putExtra(ProductAttributesActivity.KEY_SLUG, slug).putExtra(ProductAttributesActivity.KEY_UNIT, unit),
                ProductDetailActivity.REQUEST_ATTRIBUTES);
    }

    /** The request-for-quote form of a product, with its quote fields (a JSON list of field groups). */
    public void openCustomFields(String productId, String quoteFieldsJson) {
        // The quote-fields JSON travels under the checkout screen's step-config key, next to the
        // product id.
        activity.startActivity(new Intent(activity, ProductCustomFieldsManagerActivity.class)
                .putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, productId)
                .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, quoteFieldsJson));
    }

    /** An e-mail (or other message) about a product, to be addressed by the user. */
    public void requestInfo(String subject, String text) {
        // The message/rfc822 type asks for apps that send e-mail. No recipient is set, and the
        // chooser is titled with the subject.
        Intent send = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, subject));
    }

    /** A chat with the shop's support number (WhatsApp), starting with {@code subject}. */
    public void requestInfoByContact(String contact, String subject) {
        // Every non-digit is stripped from the contact, so "+1 (23) 4-5" becomes "12345". The
        // subject is added, encoded, as the text query parameter.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + contact.replaceAll("[^0-9]", "")).buildUpon()
                .appendQueryParameter("text", subject).build()));
    }

    // ─── account: profile, orders, rewards, vouchers ──────────────────────────

    /**
     * The account menu, with the customer's profile fetched afresh (the one kept before when that
     * fails); the login while logged out, or once a refused re-login logged the user out.
     */
    public void showAccount() {
        // While logged out, the login opens at once and no profile is fetched.
        if (!AuthStore.isLoggedIn(activity)) {
            openLogin();
            return;
        }
        ShopApiClient.INSTANCE.getCustomerProfile(activity, profile -> {
            // A null profile means the fetch failed; the stored profile is left as it was and the
            // flow still goes on.
            if (profile != null) {
                SessionManager.saveUserProfile(activity, profile.toString());
            }
            // A refused re-login ends the session just after this answer: then the login opens instead.
            activity.getWindow().getDecorView().post(() -> {
                // The post runs this check on the UI thread, so the next screen is started from
                // there whichever thread delivered the profile.
                if (AuthStore.isLoggedIn(activity)) {
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                } else {
                    openLogin();
                }
            });
        });
    }

    /** One order's detail; {@code orderCode} is its number, which the detail shows from the order itself. */
    public void openOrderDetail(String orderId, String orderCode) {
        // orderCode is not sent; only the order id goes to the detail screen.
        activity.startActivity(new Intent(activity, OrdersHistoryDetailActivity.class).putExtra(OrdersHistoryDetailActivity.ID_KEY, orderId));
    }

    public void openRewards() {
        activity.startActivity(new Intent(activity, RewardsSummaryActivity.class));
    }

    /** The customer's vouchers; the chosen one's code comes back to {@code requestCode} as "voucherKey". */
    public void openVouchers(int requestCode) {
        // The request code is the caller's own, so each caller matches it in its own result
        // handling.
        activity.startActivityForResult(new Intent(activity, VouchersActivity.class), requestCode);
    }

    // ─── order summary and payment ───

    /** A checkout step: the Shopify web checkout goes through the order summary with that method. */
    public void openCheckoutStep(String step, String source) {
        // step is sent as "paymentMethodName" and source as "keyCheckoutStepConfig".
        activity.startActivity(new Intent(activity, com.cynenix.mrshop.carrello.OrderSummaryActivity.class)
                .putExtra("paymentMethodName", step).putExtra("keyCheckoutStepConfig", source));
    }

    /** A web payment's page in the payment web view, checked with the shop when it reaches its return address. */
    public void openWebPayment(PaymentRequest request) {
        // Both the page address and its return address are taken from the request unchanged.
        activity.startActivity(new Intent(activity, com.cynenix.mrshop.carrello.WebPaymentActivity.class)
                .putExtra("url", request.getUrl()).putExtra("returnUrl", request.getReturnUrl()));
    }

    /** A Shopify checkout is paid on its own web page, in the payment web view, which then ends at its thank-you address. */
    public void openShopifyCheckoutResult(ShopifyCheckout checkout) {
        // The return address is the checkout's web address with "/thank_you" appended, so W
        // becomes W/thank_you.
        activity.startActivity(new Intent(activity, com.cynenix.mrshop.carrello.WebPaymentActivity.class).putExtra("url", checkout.getWebUrl())
                .putExtra("returnUrl", checkout.getWebUrl() + "/thank_you"));
    }

    /** The payment result screen: the order made (with the shop's message and the order reference) or the failure. */
    public void showPaymentResult(boolean success, String message, String reference) {
        // message and reference may be null; the extras carry whatever is passed.
        activity.startActivity(new Intent(activity, com.cynenix.mrshop.carrello.PaymentResultActivity.class)
                .putExtra("success", success).putExtra("message", message).putExtra("reference", reference));
    }

    public void finishCheckout(Boolean success, String message, String reference) {
        // A null success counts as failure.
        showPaymentResult(Boolean.TRUE.equals(success), message, reference);
    }

    // Cart and checkout.

    /** The home screen on its cart tab. */
    public void openCart(String productId) {
        // productId is not used. CLEAR_TOP with SINGLE_TOP finishes the screens above an existing
        // home screen and delivers the intent to it instead of starting a second one.
        activity.startActivity(homeIntent().putExtra(MainActivity.goToCartKey(), true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** The address step, with the checkout custom-field groups (JSON). */
    public void openCheckout(String cartId, String checkoutStepConfig) {
        // cartId is not sent; only the step config reaches the address step.
        activity.startActivity(new Intent(activity, CheckoutActivity.class)
                .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig));
    }

    public void openShippingMethods(String cartId, String checkoutStepConfig) {
        // As in openCheckout, cartId is dropped.
        activity.startActivity(new Intent(activity, ShippingMethodsActivity.class)
                .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig));
    }

    public void openPayment(String checkoutStepConfig) {
        activity.startActivity(new Intent(activity, PaymentMethodsActivity.class)
                .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig));
    }

    public void goBack() {
        // Ends the owning activity, so the previous screen on its task shows again.
        activity.finish();
    }

    /** Directions to a pickup point in the maps app. */
    public void navigateTo(String carrierId) {
        // An unknown carrier id gives null, and then nothing opens.
        Carrier point = DatabaseHelper.getInstance().findCarrierById(carrierId);
        if (point != null) {
            // A geo query with 0,0 as the center and the point as the search. For example, 45.1,
            // 9.2 and "Point A" give q=45.1,9.2(Point%20A); Uri.encode escapes spaces and reserved
            // characters in the name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:0,0?q=" + point.latitude() + "," + point.longitude() + "(" + Uri.encode(point.name()) + ")")));
        }
    }
}
