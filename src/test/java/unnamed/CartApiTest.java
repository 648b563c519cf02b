/*
 * Drives ProductCartApi through the cart and checkout flow against the local test server: adding
 * products and bookings, coupons, addresses and carrier, starting and confirming payments, custom
 * fields, reorders and pickup points. Guest tests first call AuthStore.getOrCreateGuestId so cart
 * calls have a guest identity, while checkout tests start from readyCart, which logs in and fills
 * the cart. Orders created by payment calls are read back through server.orders(), so a returned
 * reference can be matched with the newest order on the server. Tests that place two orders
 * rebuild the cart between them, because each confirmation works on the cart current at that time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** ProductCartApi's calls against the shop-server stand-in. */
public class CartApiTest extends ApiTestCase {
    /**
     * Booking bounds are counted in seconds, so one day is 86,400.
     */
    private static final long DAY = 86_400L;
    /**
     * Earliest bookable time in seconds; the booking below starts one day after it and ends two
     * days after it.
     */
    private static final long BOOKABLE_FROM = 1_767_225_600L;

    /**
     * Walks the items array comparing each product_id as text, so it expects the cart to contain
     * an items array.
     */
    private static boolean hasProduct(JsonObject cart, String productId) {
        for (JsonElement item : cart.getAsJsonArray("items")) {
            if (productId.equals(item.getAsJsonObject().get("product_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same shape as a plain text field value: only the id and value are set, everything else false
     * or null.
     */
    private static CustomFieldUpdateValue textValue(String id, String value) {
        return new CustomFieldUpdateValue(id, CustomFieldInfo.FieldType.TEXT, false, null, null, null, null, value);
    }

    @Test
    public void addsProductsToTheCart() {
        // No customer is logged in here, so a guest id is made first for the cart calls to belong
        // to.
        AuthStore.getOrCreateGuestId(context);
        Result2<JsonObject> quick = await(cb -> ProductCartApi.INSTANCE.addToCart(activity, "4", null, 2, cb));
        Result2<JsonObject> added = await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "2", null, null, 1.0, cb));
        Result2<JsonObject> booked = await(cb -> ProductCartApi.INSTANCE.addBookedProduct(activity, "7", null, null, 1.0,
                BOOKABLE_FROM + DAY, BOOKABLE_FROM + 2 * DAY, cb));

        assertTrue(hasProduct(quick.getData(), "4"));
        assertTrue(hasProduct(added.getData(), "2"));
        // Three items: the quick add, the single add and the booking, which is last at index 2
        // with its start time echoed as text.
        assertEquals(3, booked.getData().getAsJsonArray("items").size());
        assertEquals(String.valueOf(BOOKABLE_FROM + DAY), booked.getData().getAsJsonArray("items").get(2).getAsJsonObject().get("start_date").getAsString());
        // A quantity of 100000 is refused: data is null and the message begins with Only.
        Result2<JsonObject> refused = await(cb -> ProductCartApi.INSTANCE.addToCart(activity, "4", null, 100000, cb));
        assertNull(refused.getData());
        assertTrue(refused.getMessage().startsWith("Only"));
    }

    @Test
    public void fetchesTheCart() {
        AuthStore.getOrCreateGuestId(context);
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addToCart(activity, "5", null, 1, cb));

        JsonObject cart = await(cb -> ProductCartApi.fetchCart(context, cb));

        assertTrue(hasProduct(cart, "5"));
    }

    @Test
    public void appliesAndRemovesACoupon() {
        AuthStore.getOrCreateGuestId(context);
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addToCart(activity, "1", null, 1, cb));

        Result2<JsonObject> applied = await(cb -> ProductCartApi.INSTANCE.applyCoupon(activity, "WELCOME10", cb));
        Result2<JsonObject> removed = await(cb -> ProductCartApi.INSTANCE.removeCoupon(activity, "WELCOME10", cb));
        Result2<JsonObject> unknown = await(cb -> ProductCartApi.INSTANCE.applyCoupon(activity, "NOPE", cb));

        // Applying the code puts one coupon on the cart and removing it leaves none; an unknown
        // code gives null data with a message.
        assertEquals(1, applied.getData().getAsJsonArray("coupons").size());
        assertEquals(0, removed.getData().getAsJsonArray("coupons").size());
        assertNull(unknown.getData());
        assertNotNull(unknown.getMessage());
    }

    @Test
    public void setsTheCartAddressesAndCarrier() {
        JsonObject cart = readyCart();

        assertEquals("1", cart.get("shipping_address_id").getAsString());
        assertEquals("1", cart.get("billing_address_id").getAsString());
        assertNotNull(cart.getAsJsonObject("shipping_option"));
    }

    @Test
    public void getsTheCartSummaryForAPaymentMethod() {
        readyCart();

        JsonObject summary = await(cb -> ProductCartApi.INSTANCE.getCartSummary(context, "cashondelivery", cb));

        // The summary must echo the payment method it was asked for.
        assertEquals("cashondelivery", summary.getAsJsonObject("payment_method").get("id").getAsString());
    }

    @Test
    public void startsAPayment() {
        readyCart();

        // Starting this payment answers paymentdelayed and has already created an order, the
        // newest one on the server, with the same reference.
        JsonObject payment = await(cb -> ProductCartApi.INSTANCE.initPayment(activity, "bankwire", "Leave at the door", null, cb));

        assertEquals("paymentdelayed", payment.get("type").getAsString());
        assertEquals(payment.get("reference").getAsString(), server.orders().get(server.orders().size() - 1).getAsJsonObject().get("reference").getAsString());
    }

    @Test
    public void listsPaymentMethodsAlsoAfterARelogin() {
        readyCart();
        // Tokens expire after the cart is ready, so listing methods also exercises the silent
        // re-login.
        server.expireTokens();

        JsonArray methods = await(cb -> ProductCartApi.INSTANCE.getPaymentMethods(activity, cb));

        assertTrue(methods.toString().contains("\"id\":\"stripe_official\""));
    }

    @Test
    public void submitsTheWebPaymentFormAndValidatesTheGatewayPayment() {
        readyCart();
        // The lambda parameter type is spelled out because get is chained on await's result,
        // leaving nothing to infer its generic type from.
        String cartId = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb)).get("id").getAsString();
        ApiTestCase.<JsonObject>await(cb -> ProductCartApi.INSTANCE.initPayment(activity, "stripe_official", null, null, cb));

        // The form body carries the cart id; the returned page must confirm payment and show the
        // reference that validateWebGateway then returns.
        String page = await(cb -> ProductCartApi.INSTANCE.submitPaymentForm(activity, "http://127.0.0.1:8787",
                "http://127.0.0.1:8787/gateway/pay", "id_cart=" + cartId, cb));
        String reference = await(cb -> ProductCartApi.INSTANCE.validateWebGateway(activity, cartId, cb));

        assertTrue(page.contains("Payment received"));
        assertTrue(page.contains(reference));
        // The gateway's session cookie must have been kept in the cookies shared preferences,
        // under the cookies key.
        assertTrue(context.getSharedPreferences("cookies", 0).getStringSet("cookies", null).iterator().next().startsWith("gateway_session="));
    }

    @Test
    public void confirmsPaypalAndPostPayments() {
        readyCart();
        // Counting orders first lets the test show two were created, one per confirmed payment;
        // the postPayment with a null transaction returns null and adds none.
        int ordersBefore = server.orders().size();
        String paypal = await(cb -> ProductCartApi.INSTANCE.validatePaypal(activity, null, "nonce-1", null, true, cb));
        // A second order needs a filled cart with addresses and carrier again, so product 5 is
        // added and the readyCart address step repeated.
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "5", null, null, 1.0, cb));
        ApiTestCase.<JsonObject>await(cb -> ProductCartApi.INSTANCE.updateCartAddresses(context, "1", "1", "1", cb));
        String satispay = await(cb -> ProductCartApi.INSTANCE.postPayment(activity, "satispay", "tx-1", cb));
        String unpaid = await(cb -> ProductCartApi.INSTANCE.postPayment(activity, "satispay", null, cb));

        assertTrue(paypal.startsWith("SG"));
        assertTrue(satispay.startsWith("SG"));
        assertNull(unpaid);
        assertEquals(ordersBefore + 2, server.orders().size());
    }

    @Test
    public void validatesAndConfirmsStripePayments() {
        readyCart();
        String cartId = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb)).get("id").getAsString();
        JsonObject validated = await(cb -> ProductCartApi.INSTANCE.validateStripe(activity, null, cartId, "tok_visa", "card", cb));
        assertTrue(validated.get("reference").getAsString().startsWith("SG"));

        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "5", null, null, 1.0, cb));
        ApiTestCase.<JsonObject>await(cb -> ProductCartApi.INSTANCE.updateCartAddresses(context, "1", "1", "1", cb));
        // The cart id is read again because the confirmation below is for the cart built after the
        // first order.
        String newCartId = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb)).get("id").getAsString();
        JsonObject session = await(cb -> ProductCartApi.INSTANCE.initPayment(activity, "stripe_official", null, null, cb));
        String secret = session.getAsJsonObject("stripe_session").get("client_secret").getAsString();
        // The intent id is the client secret cut before _secret, so pi_1_secret_x gives pi_1; a
        // secret without _secret would make substring throw.
        String intent = secret.substring(0, secret.indexOf("_secret"));
        String reference = await(cb -> ProductCartApi.INSTANCE.confirmStripePayment(activity, null, newCartId, intent, "card", cb));

        assertTrue(reference.startsWith("SG"));
    }

    @Test
    public void endsTheCheckout() {
        readyCart();

        Boolean ended = await(cb -> ProductCartApi.INSTANCE.endCheckout(activity, cb));
        JsonObject cart = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb));

        assertTrue(ended);
        // After endCheckout the cart's shipping address is cleared to JSON null.
        assertTrue(cart.get("shipping_address_id").isJsonNull());
    }

    @Test
    public void loadsAndSavesCheckoutCustomFields() {
        readyCart();

        Result2<List<CartItem>> groups = await(cb -> ProductCartApi.INSTANCE.getCustomFields(activity, cb));
        Result2<Boolean> saved = await(cb -> ProductCartApi.INSTANCE.saveCustomFields(activity, CartItem.CheckoutArea.DELIVERY,
                Collections.singletonList(textValue("team_name", "Red Fox")), cb));

        // The first group belongs to the delivery area, and its first field is delivery_notes.
        assertEquals(CartItem.CheckoutArea.DELIVERY, groups.getData().get(0).getArea());
        assertEquals("delivery_notes", groups.getData().get(0).getFields().get(0).getId());
        assertTrue(saved.getData());
    }

    @Test
    public void uploadsProductCustomizations() {
        AuthStore.getOrCreateGuestId(context);

        Result2<JsonObject> uploaded = await(cb -> ProductCartApi.INSTANCE.uploadCustomizations(activity, "6", null,
                Collections.singletonList(textValue("engraving", "Sam")), cb));

        // The upload must answer with a customization id.
        assertNotNull(uploaded.getData().get("id_customization"));
    }

    @Test
    public void reordersAPastOrder() {
        logIn();

        Result2<Boolean> reordered = await(cb -> ProductCartApi.INSTANCE.reorder(activity, "1", cb));
        JsonObject cart = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb));

        assertTrue(reordered.getData());
        // Reordering order 1 puts its product 2 back into the current cart.
        assertTrue(hasProduct(cart, "2"));
    }

    @Test
    public void asksForABackInStockMail() {
        Result2<Boolean> asked = await(cb -> ProductCartApi.INSTANCE.sendMailNotification(activity, "6", "62", "ann@example.com", cb));
        Result2<Boolean> again = await(cb -> ProductCartApi.INSTANCE.sendMailNotification(activity, "6", "62", "ann@example.com", cb));

        assertTrue(asked.getData());
        // The same request a second time is refused with a message that the alert already exists.
        assertFalse(again.getData());
        assertEquals("You will already be told when it is back", again.getMessage());

        // An error page that is not JSON, and a body without a message, are answered too.
        List<Result2<Boolean>> answers = new java.util.ArrayList<>();
        // The callback is called by hand with made-up responses, so no request is sent; call only
        // serves as the required argument.
        MessageCallback callback = new MessageCallback(answers::add, activity);
        retrofit2.Call<JsonObject> call = ProductCartApi.INSTANCE.getApi(activity).sendMailNotification(new JsonObject());
        // A 502 whose body is HTML carries no readable JSON message, so the answer falls back to
        // the generic error string.
        callback.onResponse(call, retrofit2.Response.error(502, okhttp3.ResponseBody.create("<html>Bad Gateway</html>", okhttp3.MediaType.get("text/html"))));
        // An empty successful body still counts as success, with no message.
        callback.onResponse(call, retrofit2.Response.success(new JsonObject()));
        assertEquals(activity.getString(com.cynenix.softairgames.R.string.error_generic), answers.get(0).getMessage());
        assertTrue(answers.get(1).getData());
        assertNull(answers.get(1).getMessage());
    }

    @Test
    public void listsAllowedCarriers() {
        readyCart();

        JsonArray carriers = await(cb -> ProductCartApi.INSTANCE.getAllowedCarriers(activity, cb));

        // Four carriers are allowed for the ready cart.
        assertEquals(4, carriers.size());
    }

    @Test
    public void findsAndSavesAFermopointPickupPoint() {
        readyCart();

        JsonArray points = await(cb -> ProductCartApi.INSTANCE.getFermoPoints(activity, 45.47, 9.19, 10, cb));
        // The first point is decoded with the app's Gson into the type saveFermoPoint takes, so
        // the saved value matches what the list returned.
        OrderRequest nearest = ApiConfig.getGson().fromJson(points.get(0), OrderRequest.class);
        JsonObject saved = await(cb -> ProductCartApi.INSTANCE.saveFermoPoint(activity, nearest, cb));
        JsonObject cart = await((ResultCallback2<JsonObject> cb) -> ProductCartApi.fetchCart(context, cb));

        assertEquals(2, points.size());
        assertEquals("FP001", nearest.getId());
        assertNotNull(saved);
        // The saved pickup point must now appear on the cart under fermopoint.
        assertEquals("FP001", cart.getAsJsonObject("fermopoint").get("id").getAsString());
    }
}
