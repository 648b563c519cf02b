/*
 * Builds and sends the cart and checkout requests of the shop client. Each method checks its
 * arguments, assembles a Gson JsonObject or a multipart map from them, gets a CartService proxy
 * through getApi and enqueues the call, so results arrive only asynchronously through the caller's
 * ResultCallback2. Most calls hand the response to a separate callback class that also receives
 * the original arguments; for coupons this lets CouponApplyCallback log in again and
 * CouponRetryCallback re-issue applyCoupon. All requests go through the Retrofit object that
 * ApiConfig.Companion.getRetrofit yields for the context. Only addToCart, addProduct and
 * addBookedProduct return their Call, which a caller can keep in order to cancel it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.Part;

public final class ProductCartApi extends ApiConfig {
    /**
     * Shared instance; every method, including the static fetchCart, reaches the service through
     * it rather than through this.
     */
    @NotNull
    public static final ProductCartApi INSTANCE = new ProductCartApi();

    /**
     * Retrofit declarations whose relative paths resolve against the base URL of the Retrofit
     * object from getRetrofit. Some paths are shared: POST cart backs both addProduct and
     * updateCart, checkout_custom_fields has a GET and two multipart POSTs, and customizations has
     * two multipart POSTs that differ only in whether file parts are sent.
     */
    public interface CartService {
        @GET("cart")
        @NotNull
        Call<JsonObject> getCart();

        @POST("cart/add")
        @NotNull
        Call<JsonObject> addToCart(@Body @Nullable JsonObject body);

        @POST("cart/init_payment")
        @NotNull
        Call<JsonObject> initPayment(@Body @Nullable JsonObject body);

        @POST("cart/payment_methods")
        @NotNull
        Call<JsonArray> getPaymentMethods();

        @POST
        @NotNull
        Call<okhttp3.ResponseBody> submitPaymentForm(@Header("Origin") @Nullable String origin, @Header("Referer") @Nullable String referer, @Url @Nullable String url, @Body @Nullable okhttp3.RequestBody body);

        @POST("cart/validate_paypal")
        @NotNull
        Call<JsonObject> validatePaypal(@Body @Nullable JsonObject body);

        @POST("cart")
        @NotNull
        Call<JsonObject> addProduct(@Body @Nullable JsonObject body);

        @POST("cart/post_payment")
        @NotNull
        Call<JsonObject> postPayment(@Body @Nullable JsonObject body);

        @POST("cart/validate_stripe")
        @NotNull
        Call<JsonObject> validateStripe(@Body @Nullable JsonObject body);

        @POST("cart/validate_webgateway")
        @NotNull
        Call<JsonObject> validateWebGateway(@Body @Nullable JsonObject body);

        @POST("cart/confirm_payment_stripe")
        @NotNull
        Call<JsonObject> confirmStripePayment(@Body @Nullable JsonObject body);

        @GET("checkout_custom_fields")
        @NotNull
        Call<JsonObject> getCustomFields();

        @POST("cart/coupon/apply")
        @NotNull
        Call<JsonObject> applyCoupon(@Body @Nullable JsonObject body);

        @POST("cart/coupon/remove")
        @NotNull
        Call<JsonObject> removeCoupon(@Body @Nullable JsonObject body);

        @POST("cart")
        @NotNull
        Call<JsonObject> updateCart(@Body @Nullable JsonObject body);

        /**
         * encoded = true inserts payment_method into the query without URL-encoding, so callers
         * must pass a value that is already encoded; a null value leaves the parameter out.
         */
        @GET("cart_summary")
        @NotNull
        Call<JsonObject> getCartSummary(@Query(encoded = true, value = "payment_method") @Nullable String paymentMethod);

        @POST("cart/end/checkout")
        @NotNull
        Call<JsonObject> endCheckout();

        @Multipart
        @POST("checkout_custom_fields")
        @NotNull
        Call<JsonElement> saveCustomFields(@PartMap @Nullable Map<String, okhttp3.RequestBody> fields, @Part @Nullable List<okhttp3.MultipartBody.Part> fileParts);

        /**
         * Same multipart endpoint as saveCustomFields but with text parts only; saveCustomFields
         * uses it when no file parts were collected.
         */
        @Multipart
        @POST("checkout_custom_fields")
        @NotNull
        Call<JsonElement> getCustomFieldsMap(@PartMap @Nullable Map<String, okhttp3.RequestBody> fields);

        @Multipart
        @POST("customizations")
        @NotNull
        Call<JsonObject> saveCustomizations(@PartMap @Nullable Map<String, okhttp3.RequestBody> fields);

        @Multipart
        @POST("customizations")
        @NotNull
        Call<JsonObject> uploadCustomizations(@PartMap @Nullable Map<String, okhttp3.RequestBody> fields, @Part @Nullable List<okhttp3.MultipartBody.Part> fileParts);

        @POST("reorder")
        @NotNull
        Call<JsonObject> reorder(@Body @Nullable JsonObject body);

        @GET("allowed_carriers")
        @NotNull
        Call<JsonElement> getAllowedCarriers();

        @POST("mail_notifications")
        @NotNull
        Call<JsonObject> sendMailNotification(@Body @Nullable JsonObject body);

        /**
         * lat, lng and radius are sent as query parameters; being primitives, none of them can be
         * omitted.
         */
        @GET("fermopoints")
        @NotNull
        Call<JsonElement> getFermoPoints(@Query("lat") double latitude, @Query("lng") double longitude, @Query("radius") int radius);

        @POST("fermopoints")
        @NotNull
        Call<JsonObject> postFermoPoint(@Body @Nullable JsonObject body);
    }

    /**
     * Asks the Retrofit object for a CartService proxy on every call; callers never keep the
     * proxy, so each request goes through a new one.
     */
    public final CartService getApi(Context context) {
        Object api = ApiConfig.Companion.getRetrofit(context).create(CartService.class);
        Intrinsics.checkNotNullExpressionValue(api, "create(...)");
        return (CartService) api;
    }

    /**
     * Posts to cart/add with an integer quantity. The caller learns the outcome from complete via
     * CartAddCallback, which keeps productId and quantity.
     */
    @NotNull
    public final Call<JsonObject> addToCart(@NotNull BaseActivity context, @NotNull String productId, @Nullable String productAttributeId, int quantity, @NotNull ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(complete, "complete");
        final JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_product", productId);
        // id_product_attribute is only added when present, so a plain product sends just
        // id_product and quantity.
        if (productAttributeId != null) {
            jsonObject0.addProperty("id_product_attribute", productAttributeId);
        }
        jsonObject0.addProperty("quantity", quantity);
        // When no guest id is stored yet, getOrCreateGuestId is called before the request is
        // enqueued. Its return value is not used here, and unlike in addBookedProduct the body
        // carries no guest id or auth token.
        if (!AuthStore.hasGuestId(context)) {
            AuthStore.getOrCreateGuestId(context);
        }
        // The Call is returned so a caller can cancel the request; the outcome still arrives only
        // through complete.
        final Call<JsonObject> apiCall0 = ProductCartApi.INSTANCE.getApi(context).addToCart(jsonObject0);
        apiCall0.enqueue(new CartAddCallback(context, productId, quantity, complete));
        return apiCall0;
    }

    public final void endCheckout(@NotNull BaseActivity context, @NotNull ResultCallback2<Boolean> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        // Posts cart/end/checkout with no body; EndCheckoutCallback reports a plain Boolean.
        ProductCartApi.INSTANCE.getApi(context).endCheckout().enqueue(new EndCheckoutCallback(context, complete));
    }

    /**
     * Like addToCart, but it posts to POST cart, accepts a customization id and takes a double
     * quantity, so Gson writes 2 as 2.0 in the body. AddToCartCallback also receives the attribute
     * and customization ids.
     */
    @NotNull
    public final Call<JsonObject> addProduct(@NotNull final BaseActivity context, @NotNull final String productId, @Nullable final String productAttributeId, @Nullable final String customizationId, final double quantity, @NotNull final ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(complete, "complete");
        final JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_product", productId);
        if (productAttributeId != null) {
            jsonObject0.addProperty("id_product_attribute", productAttributeId);
        }
        if (customizationId != null) {
            jsonObject0.addProperty("id_customization", customizationId);
        }
        jsonObject0.addProperty("quantity", quantity);
        if (!AuthStore.hasGuestId(context)) {
            AuthStore.getOrCreateGuestId(context);
        }
        final Call<JsonObject> apiCall0 = ProductCartApi.INSTANCE.getApi(context).addProduct(jsonObject0);
        apiCall0.enqueue(new AddToCartCallback(context, productId, quantity, complete, productAttributeId, customizationId));
        return apiCall0;
    }

    /**
     * Variant of addProduct for bookable items: it adds the optional booking range and identifies
     * the customer in the body itself, then enqueues on the same POST cart endpoint.
     */
    @NotNull
    public final Call<JsonObject> addBookedProduct(@NotNull final BaseActivity context, @NotNull final String productId, @Nullable final String productAttributeId, @Nullable final String customizationId, final double quantity, @Nullable final Long bookingDateFrom, @Nullable final Long bookingDateTo, @NotNull final ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(complete, "complete");
        final JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_product", productId);
        if (productAttributeId != null) {
            jsonObject0.addProperty("id_product_attribute", productAttributeId);
        }
        if (customizationId != null) {
            jsonObject0.addProperty("id_customization", customizationId);
        }
        jsonObject0.addProperty("quantity", quantity);
        // Null and 0 both mean no date: bookingDateFrom = 0L leaves booking_date_from out. Each
        // bound is checked on its own, so a request may carry only one of them.
        if (bookingDateFrom != null && bookingDateFrom != 0L) {
            jsonObject0.addProperty("booking_date_from", bookingDateFrom);
        }
        if (bookingDateTo != null && bookingDateTo != 0L) {
            jsonObject0.addProperty("booking_date_to", bookingDateTo);
        }
        // a logged-in customer is identified by the auth token, otherwise by the guest id
        if (TextUtils.isEmpty(AuthStore.getAuthToken(context))) {
            // A guest id of 0 counts as none, and id_guest is then omitted. getOrCreateGuestId is
            // called twice, once for the test and once for the value, which is sent as a string,
            // so 42 becomes "42".
            if (AuthStore.getOrCreateGuestId(context) != 0) {
                jsonObject0.addProperty("id_guest", String.valueOf(AuthStore.getOrCreateGuestId(context)));
            }
        }
        else {
            jsonObject0.addProperty("auth_token", AuthStore.getAuthToken(context));
        }
        final Call<JsonObject> apiCall0 = ProductCartApi.INSTANCE.getApi(context).addProduct(jsonObject0);
        // The callback gets every argument, booking dates included.
        apiCall0.enqueue(new AddToCartWithIdsCallback(context, productId, quantity, complete, productAttributeId, customizationId, bookingDateFrom, bookingDateTo));
        return apiCall0;
    }

    /**
     * Static, unlike the other calls. Both a network failure and a non-2xx response reach complete
     * as null, because Retrofit's body() is null for unsuccessful responses, so the caller cannot
     * tell them apart; there is no session-expiry handling here.
     */
    public static final void fetchCart(@NotNull Context context0, @NotNull ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(context0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(context0).getCart().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                complete.onResult(null);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                complete.onResult(response.body());
            }
        });
    }

    /**
     * Shortcut for initPayment with no extra data, so the body gets no extra key.
     */
    public final void initSimplePayment(@NotNull BaseActivity activity0, @Nullable String paymentType, @Nullable String note, @NotNull ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        initPayment(activity0, paymentType, note, null, complete);
    }

    /**
     * Posts payment_method, note and an optional extra object to cart/init_payment;
     * CookieStoringObjectCallback receives complete, paymentType and note.
     */
    public final void initPayment(@NotNull BaseActivity activity0, @Nullable String paymentType, @Nullable String note, @Nullable JsonObject extraData, @NotNull ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("payment_method", paymentType);
        // A null note is sent as the empty string, so note is always a JSON string here, whereas
        // validatePaypal and validateStripe pass a null note through as JSON null.
        jsonObject0.addProperty("note", (note == null ? "" : note));
        if (extraData != null) {
            jsonObject0.add("extra", extraData);
        }
        // The call is not returned, so the caller cannot cancel it.
        Call<JsonObject> apiCall0 = ProductCartApi.INSTANCE.getApi(activity0).initPayment(jsonObject0);
        apiCall0.enqueue(new CookieStoringObjectCallback(activity0, complete, paymentType, note));
    }

    /**
     * The endpoint is declared as a POST without a body; JsonArrayCallback delivers the result as
     * a JsonArray.
     */
    public final void getPaymentMethods(@NotNull BaseActivity activity0, @NotNull ResultCallback2<JsonArray> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(activity0).getPaymentMethods().enqueue(new JsonArrayCallback(activity0, complete));
    }

    /**
     * Sends formData as a form POST to the given url instead of a shop API path;
     * CookieAuthorizeCallback gets complete, url and the activity.
     */
    public final void submitPaymentForm(@NotNull BaseActivity activity0, @Nullable String origin, @Nullable String url, @Nullable String formData, @NotNull final ResultCallback2<String> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        okhttp3.RequestBody body = null;
        if(formData != null) {
            okhttp3.MediaType.Companion mediaType = okhttp3.MediaType.Companion;
            // formData is sent verbatim under the application/x-www-form-urlencoded type, so it
            // must already be encoded, for example a=1&b=2.
            body = okhttp3.RequestBody.Companion.create(mediaType.get("application/x-www-form-urlencoded"), formData);
        }
        // origin fills both the Origin and the Referer header.
        ProductCartApi.INSTANCE.getApi(activity0).submitPaymentForm(origin, origin, url, body).enqueue(new CookieAuthorizeCallback(complete, url, activity0));
    }

    /**
     * Posts note, payment_method_nonce and a sandbox flag to cart/validate_paypal: isTest true
     * sends 1 and false sends 0, and extraData is nested under extra when present.
     */
    public final void validatePaypal(@NotNull BaseActivity activity0, @Nullable String note, @Nullable String nonce, @Nullable JsonObject extraData, boolean isTest, @NotNull ResultCallback2<String> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("note", note);
        jsonObject0.addProperty("payment_method_nonce", nonce);
        jsonObject0.addProperty("sandbox", (isTest ? 1 : 0));
        if (extraData != null) {
            jsonObject0.add("extra", extraData);
        }
        ProductCartApi.INSTANCE.getApi(activity0).validatePaypal(jsonObject0).enqueue(new UpdateReferenceCallback(activity0, complete, note, nonce, extraData, isTest));
    }

    /**
     * Reports a completed payment by its method and transaction id; both are sent even when null,
     * as JSON null.
     */
    public final void postPayment(@NotNull BaseActivity activity0, @Nullable String paymentType, @Nullable String transactionId, @NotNull ResultCallback2<String> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("payment_method", paymentType);
        jsonObject0.addProperty("transaction_id", transactionId);
        ProductCartApi.INSTANCE.getApi(activity0).postPayment(jsonObject0).enqueue(new ReferenceCallback(activity0, complete, paymentType, transactionId));
    }

    /**
     * Posts note, id_cart, payment_token and type to cart/validate_stripe; only idCart is required
     * to be non-null, and the other values may become JSON null.
     */
    public final void validateStripe(@NotNull BaseActivity activity0, @Nullable String note, @NotNull String idCart, @Nullable String paymentToken, @Nullable String type, @NotNull final ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(idCart, "idCart");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("note", note);
        jsonObject0.addProperty("id_cart", idCart);
        jsonObject0.addProperty("payment_token", paymentToken);
        jsonObject0.addProperty("type", type);
        ProductCartApi.INSTANCE.getApi(activity0).validateStripe(jsonObject0).enqueue(new ValidateStripeCallback(activity0, complete, note, idCart, paymentToken));
    }

    /**
     * Posts the payment intent to cart/confirm_payment_stripe. ReferenceResponseCallback keeps all
     * six arguments, and ConfirmPaymentRetryCallback calls this method again with the same values
     * when its Boolean result is true.
     */
    public final void confirmStripePayment(@NotNull BaseActivity activity0, @Nullable String note, @NotNull String idCart, @Nullable String paymentIntentId, @Nullable String type, @NotNull final ResultCallback2<String> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(idCart, "idCart");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("note", note);
        jsonObject0.addProperty("id_cart", idCart);
        jsonObject0.addProperty("payment_intent_id", paymentIntentId);
        jsonObject0.addProperty("type", type);
        ProductCartApi.INSTANCE.getApi(activity0).confirmStripePayment(jsonObject0).enqueue(new ReferenceResponseCallback(activity0, complete, note, idCart, paymentIntentId, type));
    }

    /**
     * Sends only id_cart to cart/validate_webgateway; the callback keeps cartId.
     */
    public final void validateWebGateway(@NotNull BaseActivity activity0, @NotNull String cartId, @NotNull ResultCallback2<String> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(cartId, "cartId");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_cart", cartId);
        ProductCartApi.INSTANCE.getApi(activity0).validateWebGateway(jsonObject0).enqueue(new ValidateWebGatewayCallback(activity0, complete, cartId));
    }

    /**
     * Retry cycle for an expired session: CouponApplyCallback calls autoLogin, and
     * CouponRetryCallback receives the login result and, on true, calls this method again with the
     * same coupon and complete callback.
     */
    public final void applyCoupon(@NotNull final BaseActivity activity0, @Nullable String coupon, @NotNull ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("coupon_code", coupon);
        ProductCartApi.INSTANCE.getApi(activity0).applyCoupon(jsonObject0).enqueue(new CouponApplyCallback(activity0, coupon, complete));
    }

    /**
     * Same body shape as applyCoupon, a coupon_code that may be null, but it is posted to
     * cart/coupon/remove and handled by RemoveCouponCallback.
     */
    public final void removeCoupon(@NotNull final BaseActivity activity0, @Nullable String coupon, @NotNull ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("coupon_code", coupon);
        ProductCartApi.INSTANCE.getApi(activity0).removeCoupon(jsonObject0).enqueue(new RemoveCouponCallback(activity0, coupon, complete));
    }

    /**
     * Each id is added only when non-null, so a call with all three null posts an empty object {}
     * to POST cart, the endpoint addProduct also uses. EchoJsonCallback passes the response on.
     */
    public final void updateCartAddresses(@NotNull Context context, @Nullable String carrierId, @Nullable String invoiceAddressId, @Nullable String deliveryAddressId, @NotNull final ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        if (carrierId != null) {
            jsonObject0.addProperty("id_carrier", carrierId);
        }
        if (invoiceAddressId != null) {
            jsonObject0.addProperty("id_address_invoice", invoiceAddressId);
        }
        if (deliveryAddressId != null) {
            jsonObject0.addProperty("id_address_delivery", deliveryAddressId);
        }
        ProductCartApi.INSTANCE.getApi(context).updateCart(jsonObject0).enqueue(new EchoJsonCallback(complete));
    }

    /**
     * With paymentMethod null the request is a plain GET on cart_summary without a query.
     */
    public final void getCartSummary(@NotNull Context context, @Nullable String paymentMethod, @NotNull final ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(context).getCartSummary(paymentMethod).enqueue(new ForwardJsonCallback(complete));
    }

    /**
     * The custom checkout fields come back as a Result2 holding a list of CartItem, built by
     * CustomFieldsCallback.
     */
    public final void getCustomFields(@NotNull BaseActivity activity0, @NotNull ResultCallback2<Result2<List<CartItem>>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(activity0).getCustomFields().enqueue(new CustomFieldsCallback(activity0, complete));
    }

    /**
     * Sends the edited checkout fields of one area as multipart: collectParts splits items into
     * text params and file parts, and then the area's step is added as a text part.
     */
    public final void saveCustomFields(@NotNull BaseActivity activity0, @NotNull CartItem.CheckoutArea customFieldGroupArea, @Nullable List<CustomFieldUpdateValue> items, @NotNull final ResultCallback2<Result2<Boolean>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(customFieldGroupArea, "customFieldGroupArea");
        Intrinsics.checkNotNullParameter(complete, "complete");
        Map<String, okhttp3.RequestBody> params = new HashMap<>();
        List<okhttp3.MultipartBody.Part> fileParts = new ArrayList<>();
        // When collectParts returns false, nothing is sent and complete receives FALSE with the
        // generic error text straight away.
        if (!CustomFieldUpdateValue.Companion.collectParts(items, params, fileParts)) {
            complete.onResult(new Result2<>(Boolean.FALSE, activity0.getString(R.string.error_generic)));
            return;
        }
        okhttp3.RequestBody.Companion requestBodyFactory = okhttp3.RequestBody.Companion;
        okhttp3.MediaType.Companion mediaTypeFactory = okhttp3.MediaType.Companion;
        okhttp3.MediaType textMediaType = mediaTypeFactory.get("text/plain");
        byte[] tmp_bytes = customFieldGroupArea.getStep().getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(tmp_bytes, "getBytes(...)");
        // step is put after collectParts has filled params, so it replaces any collected field
        // that uses the key step.
        params.put("step", requestBodyFactory.create(textMediaType, tmp_bytes));
        // CheckoutCallback is created once and keeps the area and the items for whichever endpoint
        // is chosen.
        CheckoutCallback callback0 = new CheckoutCallback(activity0, complete, customFieldGroupArea, items);
        // the multipart call with file parts is only used when there are files to upload
        if (fileParts.isEmpty()) {
            ProductCartApi.INSTANCE.getApi(activity0).getCustomFieldsMap(params).enqueue(callback0);
            return;
        }
        ProductCartApi.INSTANCE.getApi(activity0).saveCustomFields(params, fileParts).enqueue(callback0);
    }

    /**
     * Sends product customizations as multipart: file fields with a value become file parts, every
     * other field becomes a text part keyed by its id, and id_product plus the optional
     * id_product_attribute are added.
     */
    public final void uploadCustomizations(@NotNull BaseActivity activity0, @NotNull String productId, @Nullable String productAttributeId, @Nullable List<CustomFieldUpdateValue> items, @NotNull final ResultCallback2<Result2<JsonObject>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(complete, "complete");
        Map<String, okhttp3.RequestBody> params = new HashMap<>();
        List<okhttp3.MultipartBody.Part> fileParts = new ArrayList<>();
        // items must not be null; a null list throws here before any request is made.
        Intrinsics.checkNotNull(items);
        Iterator<CustomFieldUpdateValue> it = items.iterator();
        while(it.hasNext()) {
            CustomFieldUpdateValue field = it.next();
            // file values are sent as file parts, all other values as text fields
            if ((field == null ? null : field.getType()) == CustomFieldInfo.FieldType.FILE && field.getValue() != null) {
                okhttp3.MultipartBody.Part fileBodyPart = field.createFilePart(field.getId());
                // createFilePart may yield null, and that file field is then left out of the
                // request without any error.
                if(fileBodyPart != null) {
                    fileParts.add(fileBodyPart);
                }
                continue;
            }
            String fieldId = field == null ? null : field.getId();
            okhttp3.RequestBody.Companion requestBodyFactory = okhttp3.RequestBody.Companion;
            okhttp3.MediaType.Companion mediaTypeFactory = okhttp3.MediaType.Companion;
            okhttp3.MediaType textMediaType = mediaTypeFactory.get("text/plain");
            // A missing value is sent as an empty text part; any other value is converted with
            // String.valueOf, so 5 becomes "5".
            byte[] valueBytes = (field == null ? null : field.getValue()) == null ? "".getBytes(Charsets.UTF_8) : String.valueOf(field.getValue()).getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(valueBytes, "getBytes(...)");
            params.put(fieldId, requestBodyFactory.create(textMediaType, valueBytes));
        }
        okhttp3.RequestBody.Companion requestBodyFactory2 = okhttp3.RequestBody.Companion;
        okhttp3.MediaType.Companion mediaTypeFactory2 = okhttp3.MediaType.Companion;
        okhttp3.MediaType textMediaType2 = mediaTypeFactory2.get("text/plain");
        String s = productId.toString();
        Charset charset = Charsets.UTF_8;
        byte[] productBytes = s.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(productBytes, "getBytes(...)");
        // These are added after the loop, so id_product, and id_product_attribute when given,
        // override any field with the same id.
        params.put("id_product", requestBodyFactory2.create(textMediaType2, productBytes));
        if (productAttributeId != null) {
            okhttp3.MediaType textMediaType3 = mediaTypeFactory2.get("text/plain");
            byte[] attributeBytes = productAttributeId.toString().getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(attributeBytes, "getBytes(...)");
            params.put("id_product_attribute", requestBodyFactory2.create(textMediaType3, attributeBytes));
        }
        CustomizationUploadCallback callback0 = new CustomizationUploadCallback(activity0, complete, productId, productAttributeId, items);
        // Text-only requests use saveCustomizations; uploadCustomizations is used only when at
        // least one file part was built.
        if (fileParts.isEmpty()) {
            ProductCartApi.INSTANCE.getApi(activity0).saveCustomizations(params).enqueue(callback0);
            return;
        }
        ProductCartApi.INSTANCE.getApi(activity0).uploadCustomizations(params, fileParts).enqueue(callback0);
    }

    /**
     * The endpoint is declared as returning a JsonElement while complete expects a JsonArray;
     * JsonElementArrayCallback sits between the two.
     */
    public final void getAllowedCarriers(@NotNull BaseActivity activity0, @NotNull ResultCallback2<JsonArray> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(activity0).getAllowedCarriers().enqueue(new JsonElementArrayCallback(activity0, complete));
    }

    /**
     * Posts id_order to reorder; ReorderCallback keeps idOrder and reports a Result2 of Boolean.
     */
    public final void reorder(@NotNull BaseActivity activity0, @NotNull String idOrder, @NotNull ResultCallback2<Result2<Boolean>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(idOrder, "idOrder");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_order", idOrder);
        ProductCartApi.INSTANCE.getApi(activity0).reorder(jsonObject0).enqueue(new ReorderCallback(activity0, complete, idOrder));
    }

    /**
     * id_product_attribute is always set, as JSON null when absent, while customer_email is added
     * only when an email is given.
     */
    public final void sendMailNotification(@NotNull BaseActivity activity0, @NotNull String idProduct, @Nullable String productAttributeId, @Nullable String email, @NotNull ResultCallback2<Result2<Boolean>> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(idProduct, "idProduct");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id_product", idProduct);
        jsonObject0.addProperty("id_product_attribute", productAttributeId);
        if (email != null) {
            jsonObject0.addProperty("customer_email", email);
        }
        ProductCartApi.INSTANCE.getApi(activity0).sendMailNotification(jsonObject0).enqueue(new MessageCallback(complete, activity0));
    }

    /**
     * Requests fermopoints for lat, lng and radius; CoordinatesArrayCallback keeps all three
     * values.
     */
    public final void getFermoPoints(@NotNull BaseActivity activity0, double lat, double lng, int radius, @NotNull ResultCallback2<JsonArray> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(complete, "complete");
        ProductCartApi.INSTANCE.getApi(activity0).getFermoPoints(lat, lng, radius).enqueue(new CoordinatesArrayCallback(activity0, complete, lat, lng, radius));
    }

    /**
     * Serializes the chosen point under a top-level point key. Every short key is filled from the
     * OrderRequest or PointDetails getter on its line, and the detail fields are nested under a.
     */
    public final void saveFermoPoint(@NotNull final BaseActivity activity0, @NotNull OrderRequest selectedFermoPoint, @NotNull final ResultCallback2<JsonObject> complete) {
        Intrinsics.checkNotNullParameter(activity0, "context");
        Intrinsics.checkNotNullParameter(selectedFermoPoint, "selectedFermoPoint");
        Intrinsics.checkNotNullParameter(complete, "complete");
        JsonObject jsonObject0 = new JsonObject();
        jsonObject0.addProperty("id", selectedFermoPoint.getId());
        jsonObject0.addProperty("t", selectedFermoPoint.getType());
        jsonObject0.addProperty("n", selectedFermoPoint.getName());
        jsonObject0.addProperty("p", selectedFermoPoint.getPostcode());
        jsonObject0.addProperty("s", selectedFermoPoint.getState());
        jsonObject0.addProperty("lt", selectedFermoPoint.getLatitude());
        jsonObject0.addProperty("ln", selectedFermoPoint.getLongitude());
        jsonObject0.addProperty("c", selectedFermoPoint.getCity());
        jsonObject0.addProperty("r", selectedFermoPoint.getRadius());
        jsonObject0.addProperty("d", selectedFermoPoint.getDistance());
        JsonObject jsonObject1 = new JsonObject();
        PointDetails pointDetails = selectedFermoPoint.getDetails();
        // getDetails must return non-null: a null details object throws a NullPointerException
        // before any request is built, so complete is never called.
        Intrinsics.checkNotNull(pointDetails);
        jsonObject1.addProperty("s", pointDetails.getStart());
        PointDetails pointDetails2 = selectedFermoPoint.getDetails();
        Intrinsics.checkNotNull(pointDetails2);
        jsonObject1.addProperty("e", pointDetails2.getEnd());
        PointDetails pointDetails3 = selectedFermoPoint.getDetails();
        Intrinsics.checkNotNull(pointDetails3);
        jsonObject1.addProperty("c", pointDetails3.getCountry());
        PointDetails pointDetails4 = selectedFermoPoint.getDetails();
        Intrinsics.checkNotNull(pointDetails4);
        jsonObject1.addProperty("p", pointDetails4.getPostalCode());
        PointDetails pointDetails5 = selectedFermoPoint.getDetails();
        Intrinsics.checkNotNull(pointDetails5);
        jsonObject1.addProperty("d", pointDetails5.getDistrict());
        PointDetails pointDetails6 = selectedFermoPoint.getDetails();
        Intrinsics.checkNotNull(pointDetails6);
        jsonObject1.addProperty("l", pointDetails6.getLocality());
        jsonObject0.add("a", jsonObject1);
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.add("point", jsonObject0);
        // AuthenticatedRequestCallback receives the selected point as well as complete.
        ProductCartApi.INSTANCE.getApi(activity0).postFermoPoint(jsonObject2).enqueue(new AuthenticatedRequestCallback(activity0, complete, selectedFermoPoint));
    }

}
