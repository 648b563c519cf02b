/*
 * Drives the payment step of a checkout screen. It reads the stored cart once, then startCheckout
 * either loads a cart summary from the shop API or, when NetworkUtils.INSTANCE.isShopifyEnabled()
 * is true, creates a store checkout. Address, total, discount and payment-method getters read
 * cartSummary, the cart or shopifyCheckout, and fall back to null, false or empty text until these
 * arrive. Payment calls report back through CheckoutListener for loading and store-checkout events
 * and through the activity's Navigator for the result screen. A successful order reference is also
 * sent to Analytics and AnalyticsTracker.
 */
package unnamed;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import io.realm.RealmList;

public final class PaymentCheckout {
   public static final PaymentCheckout.Companion Companion = new PaymentCheckout.Companion(null);
   @NotNull
   public static final String EXTRA_KEY_PHONE_NUMBER = "phone_number";
   /**
    * The activity used for string resources, API calls, the Navigator and the two trackers;
    * anonymous callbacks reach it through access$getContext$p.
    */
   private final BaseActivity context;
   /**
    * Receives loading changes and store-checkout or SDK events; callbacks reach it through
    * access$getListener$p.
    */
   private final CheckoutListener listener;
   /**
    * Name given at construction and sent with submitPayment's request and to onSdkMethodRequested;
    * getPaymentMethodName() does not read it, it reads the summary's method.
    */
   private final String paymentMethodName;
   @Nullable
   private final Cart cart;
   @Nullable
   private CartSummary cartSummary;
   @NotNull
   private ObservableBoolean isVirtualCart;
   @NotNull
   private ObservableBoolean showPayment;
   /** The store's checkout of a Shopify cart, made when the summary starts; its page is paid on. */
   @Nullable
   private ShopifyCheckout shopifyCheckout;

   /**
    * Needs a database helper instance: checkNotNull throws when getInstance() gives null, because
    * the cart is looked up here.
    */
   public PaymentCheckout(@NotNull BaseActivity context, @NotNull String paymentMethodName, @NotNull CheckoutListener listener) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(paymentMethodName, "paymentMethodName");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.listener = listener;
      this.paymentMethodName = paymentMethodName;
      DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
      Intrinsics.checkNotNull(databaseHelper);
      this.cart = databaseHelper.findCart();
      this.isVirtualCart = new ObservableBoolean(false);
      this.showPayment = new ObservableBoolean(true);
   }

   @Nullable
   public final String getFullName() {
      SavedAddress address = this.getShippingAddress();
      String firstPart = address != null ? address.getFirstName() : null;
      SavedAddress sameAddress = this.getShippingAddress();
      return firstPart + " " + (sameAddress != null ? sameAddress.getLastName() : null);
   }

   @NotNull
   public final String getShippingAddressLabel() {
      String label = this.context.getString(this.isBillingSameAsShipping() ? R.string.billing_shipping_address : R.string.shipping_address);
      Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
      return label;
   }

   @Nullable
   public final String getShippingStreetLines() {
      return streetLines(this.getShippingAddress());
   }

   /** The address's two street lines joined with a space; a missing second line is left out. */
   @Nullable
   private static String streetLines(@Nullable SavedAddress address) {
      String firstPart = address != null ? address.getAddressLine1() : null;
      String secondPart = address != null ? address.getAddressLine2() : null;
      // With no address both parts are null, isEmpty(null) is true and the result is null; with
      // lines "A" and "B" the result is "A B", and with "A" and "" it is "A".
      return TextUtils.isEmpty(secondPart) ? firstPart : firstPart + " " + secondPart;
   }

   @NotNull
   public final ObservableBoolean getShowPayment() {
      return this.showPayment;
   }

   @Nullable
   public final Boolean getCartFlag() {
      Boolean flag;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getTotals() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               CartTotals totals = currentSummary.getTotals();
               if (totals != null) {
                  flag = totals.getFlag();
                  break resolved;
               }
            }

            flag = null;
            return flag;
         }

         flag = false;
      }

      return flag;
   }

   @Nullable
   public final String getCartSubtitle() {
      String subtitle;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getTotals() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               CartTotals totals = currentSummary.getTotals();
               if (totals != null) {
                  subtitle = totals.getSubtitle();
                  break resolved;
               }
            }

            subtitle = null;
            return subtitle;
         }

         subtitle = "";
      }

      return subtitle;
   }

   @Nullable
   public final String getCartDetail() {
      String detail;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getTotals() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               CartTotals totals = currentSummary.getTotals();
               if (totals != null) {
                  detail = totals.getDetail();
                  break resolved;
               }
            }

            detail = null;
            return detail;
         }

         detail = "";
      }

      return detail;
   }

   /**
    * When isShopifyEnabled() is true the id comes from the cart. Otherwise a non-empty id on the
    * payment method wins, and the summary's checkout id is the fallback.
    */
   @Nullable
   public final String getCheckoutId() {
      String checkoutId;
      // In Shopify mode the payment method and the summary are not consulted, even when a summary
      // is stored.
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         Cart currentCart = this.cart;
         return currentCart != null ? currentCart.getCheckoutId() : null;
      } else {
         boolean hasMethodId;
         checked: {
            if (this.getPaymentMethod() != null) {
               PaymentMethod method = this.getPaymentMethod();
               if (!TextUtils.isEmpty(method != null ? method.getId() : null)) {
                  hasMethodId = true;
                  break checked;
               }
            }

            hasMethodId = false;
         }

         if (hasMethodId) {
            PaymentMethod method = this.getPaymentMethod();
            checkoutId = method != null ? method.getId() : null;
         } else {
            CartSummary summary = this.cartSummary;
            if (summary != null) {
               checkoutId = summary.getCheckoutId();
            } else {
               checkoutId = null;
            }
         }

         return checkoutId;
      }
   }

   @Nullable
   public final String getOrderTotalText() {
      String text = this.context.getString(R.string.order_total);
      Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
      if (this.shopifyCheckout != null) {
         return text + this.shopifyCheckout.getTotalPrice();
      }
      CartSummary summary = this.cartSummary;
      String amount = null;
      if ((summary != null ? summary.getTotals() : null) != null) {
         CartSummary currentSummary = this.cartSummary;
         if (currentSummary != null) {
            CartTotals totals = currentSummary.getTotals();
            if (totals != null) {
               boolean showAmount = Intrinsics.areEqual(totals.getShowAmount(), true);
               if (showAmount) {
                  currentSummary = this.cartSummary;
                  if (currentSummary != null) {
                     CartTotals currentTotals = currentSummary.getTotals();
                     if (currentTotals != null) {
                        amount = currentTotals.getAmount();
                     }
                  }

                  text = text + amount;
               }

               return text;
            }
         }
      }

      return text;
   }

   /**
    * Asks the API to start a payment with the constructor's method name, the note and the extra
    * payload, then routes on the response's type. A null response hides loading and opens a
    * failure result screen unless autoEmbeded is true; autoEmbeded has no other effect.
    */
   public final void submitPayment(@Nullable String note, boolean autoEmbeded, @Nullable JsonObject payloadDetails) {
      ProductCartApi.INSTANCE.initPayment(this.context, this.paymentMethodName, note, payloadDetails, new ResultCallback2<JsonObject>() {
         @Override
         public void onResult(@Nullable JsonObject result) {
            if (result != null) {
               // Response keys are snake_case: this naming policy maps a Java field such as
               // someField to the JSON key some_field.
               PaymentRequest request = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(result, PaymentRequest.class);
               PaymentType paymentType;
               try {
                  String typeName = request.getType();
                  Intrinsics.checkNotNull(typeName);
                  // valueOf matches the constant name exactly, case included; a name outside the
                  // enum throws and ends in the catch below.
                  paymentType = PaymentType.valueOf(typeName);
               } catch (IllegalArgumentException e) {
                  // unknown payment type: the response is ignored
                  return;
               }
               switch (paymentType) {
               // Loading is hidden before the web payment page opens with the whole parsed
               // request.
               case web: {
                  PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
                  Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
                  if (navigator != null) {
                     navigator.openWebPayment(request);
                  }

                  return;
               }
               case paymentdelayed: {
                  // The same reference goes to payment tracking, order tracking, purchase tracking
                  // and the result screen.
                  PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
                  Analytics paymentAnalytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
                  if (paymentAnalytics != null) {
                     paymentAnalytics.trackPayment(request.getReference(), true, null);
                  }

                  Analytics orderAnalytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
                  if (orderAnalytics != null) {
                     // Each tracking step needs a cart: when that tracker exists and getCart() is
                     // null, checkNotNull throws inside this callback.
                     Cart orderCart = PaymentCheckout.this.getCart();
                     Intrinsics.checkNotNull(orderCart);
                     orderAnalytics.trackOrder(orderCart, request.getReference());
                  }

                  AnalyticsTracker tracker = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalyticsTracker();
                  if (tracker != null) {
                     Cart purchaseCart = PaymentCheckout.this.getCart();
                     Intrinsics.checkNotNull(purchaseCart);
                     tracker.trackPurchase(purchaseCart, request.getReference());
                  }

                  Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
                  if (navigator != null) {
                     navigator.showPaymentResult(true, request.getMessage(), request.getReference());
                  }

                  return;
               }
               case sdk: {
                  // This branch does not call hideLoading. It passes the request together with
                  // summary.getShippingAddress(), which is the value getShippingAddress() returns when
                  // isShopifyEnabled() is false.
                  CheckoutListener checkoutListener = PaymentCheckout.access$getListener$p(PaymentCheckout.this);
                  String methodName = PaymentCheckout.access$getPaymentMethodName$p(PaymentCheckout.this);
                  CartSummary summary = PaymentCheckout.this.getCartSummary();
                  Intrinsics.checkNotNull(summary);
                  checkoutListener.onSdkMethodRequested(methodName, request, summary.getShippingAddress());
                  return;
               }
               // Any other PaymentType constant ends here and throws.
               default:
                  throw new NoWhenBranchMatchedException();
               }
            } else {
               PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
               if (!autoEmbeded) {
                  Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
                  if (navigator != null) {
                     navigator.showPaymentResult(false, null, null);
                  }
               }

            }
         }
      });
   }

   /**
    * Compares the ids of both addresses, not the address objects themselves.
    */
   public final boolean isBillingSameAsShipping() {
      SavedAddress address = this.getShippingAddress();
      String shippingKey = address != null ? address.getId() : null;
      address = this.getBillingAddress();
      String billingKey;
      if (address != null) {
         billingKey = address.getId();
      } else {
         billingKey = null;
      }

      boolean same;
      // Two null ids are equal, so having neither a shipping nor a billing address gives true.
      if (Intrinsics.areEqual(shippingKey, billingKey)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   /**
    * Reads only the global Shopify switch; this object's cart and summary are not inspected.
    */
   public final boolean isShopifyCart() {
      return NetworkUtils.INSTANCE.isShopifyEnabled();
   }

   @NotNull
   public final ObservableBoolean getVirtualCart() {
      return this.isVirtualCart;
   }

   public final void openPaymentSettings() {
      AddressValidator.openSettings(this.context);
   }

   /**
    * Posts a payment type and transaction id. Loading is hidden first. Any non-empty response
    * string counts as success and is used as the order reference for the result screen and both
    * trackers, and the cart must then be non-null where a tracker exists. A null or empty response
    * shows a failure and skips tracking.
    */
   public final void confirmPayment(@Nullable String paymentType, @Nullable String transactionId) {
      ProductCartApi.INSTANCE.postPayment(this.context, paymentType, transactionId, new ResultCallback2<String>() {
         @Override
         public void onResult(@Nullable String result) {
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
            Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
            if (navigator != null) {
               boolean success;
               if (!TextUtils.isEmpty(result)) {
                  success = true;
               } else {
                  success = false;
               }

               navigator.showPaymentResult(success, null, result);
            }

            if (!TextUtils.isEmpty(result)) {
               Analytics analytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
               if (analytics != null) {
                  Cart orderCart = PaymentCheckout.this.getCart();
                  Intrinsics.checkNotNull(orderCart);
                  analytics.trackOrder(orderCart, result);
               }

               AnalyticsTracker tracker = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalyticsTracker();
               if (tracker != null) {
                  Cart purchaseCart = PaymentCheckout.this.getCart();
                  Intrinsics.checkNotNull(purchaseCart);
                  tracker.trackPurchase(purchaseCart, result);
               }
            }

         }
      });
   }

   /**
    * Called by CartSummaryCallback; it does not touch isVirtualCart, which the callback sets right
    * after.
    */
   public final void setCartSummary(@Nullable CartSummary cartSummary) {
      this.cartSummary = cartSummary;
   }

   /**
    * Only forwards to the listener; no summary is reloaded here.
    */
   public final void notifyCartChanged() {
      this.listener.onCartChanged();
   }

   /**
    * Sends the PayPal nonce, with the method wrapped in a JSON payload under the key "method". The
    * response is handled as in confirmPayment: a non-empty string means success and serves as the
    * order reference.
    */
   public final void validatePaypalPayment(@Nullable String note, @Nullable String nonce, @Nullable String method) {
      JsonObject payloadDetails = new JsonObject();
      payloadDetails.addProperty("method", method);
      ProductCartApi api = ProductCartApi.INSTANCE;
      BaseActivity activity = this.context;
      PaymentMethod paymentMethod = this.getPaymentMethod();
      // The sandbox flag is read from the summary's payment method, so cartSummary must hold one
      // before this runs.
      Intrinsics.checkNotNull(paymentMethod);
      boolean sandbox = paymentMethod.isSandbox();
      api.validatePaypal(activity, note, nonce, payloadDetails, sandbox, new ResultCallback2<String>() {
         @Override
         public void onResult(@Nullable String result) {
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
            Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
            if (navigator != null) {
               boolean success;
               if (!TextUtils.isEmpty(result)) {
                  success = true;
               } else {
                  success = false;
               }

               navigator.showPaymentResult(success, null, result);
            }

            if (!TextUtils.isEmpty(result)) {
               Analytics analytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
               if (analytics != null) {
                  Cart orderCart = PaymentCheckout.this.getCart();
                  Intrinsics.checkNotNull(orderCart);
                  analytics.trackOrder(orderCart, result);
               }

               AnalyticsTracker tracker = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalyticsTracker();
               if (tracker != null) {
                  Cart purchaseCart = PaymentCheckout.this.getCart();
                  Intrinsics.checkNotNull(purchaseCart);
                  tracker.trackPurchase(purchaseCart, result);
               }
            }

         }
      });
   }

   /**
    * The cart id is required before any request: a missing cart or cart id makes checkNotNull
    * throw. Loading is hidden first, then each response reaches exactly one listener method. A
    * null response, or one with neither reference nor requires_action, gives onFailure.
    */
   public final void validateStripePayment(@Nullable String note, @Nullable String paymentToken, @Nullable String type, @NotNull PaymentCheckout.StripeValidationListener onStripeValidationResult) {
      Intrinsics.checkNotNullParameter(onStripeValidationResult, "onStripeValidationResult");
      ProductCartApi api = ProductCartApi.INSTANCE;
      BaseActivity activity = this.context;
      Cart currentCart = this.cart;
      String cartId = currentCart != null ? currentCart.getCartId() : null;
      Intrinsics.checkNotNull(cartId);
      api.validateStripe(activity, note, cartId, paymentToken, type, new ResultCallback2<JsonObject>() {
         @Override
         public void onResult(@Nullable JsonObject result) {
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
            if (result != null && (result.has("reference") || result.has("requires_action"))) {
               // requires_action wins when both keys are present. The client secret is read from
               // payment_intent_client_secret and passed on with the type given to this call.
               if (result.has("requires_action")) {
                  final String clientSecret = result.get("payment_intent_client_secret").getAsString();
                  onStripeValidationResult.onRequiresAction(clientSecret, type);
                  return;
               }

               // onReference is called even when ApiConfig.Companion.asStringOrEmpty gives an
               // empty reference; only the tracking below is skipped then, and here the cart
               // reaches the trackers without a null check.
               onStripeValidationResult.onReference(ApiConfig.Companion.asStringOrEmpty(result.get("reference")));
               if (!TextUtils.isEmpty(ApiConfig.Companion.asStringOrEmpty(result.get("reference")))) {
                  Analytics analytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
                  if (analytics != null) {
                     analytics.trackOrder(PaymentCheckout.this.getCart(), ApiConfig.Companion.asStringOrEmpty(result.get("reference")));
                  }

                  AnalyticsTracker tracker = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalyticsTracker();
                  if (tracker != null) {
                     tracker.trackPurchase(PaymentCheckout.this.getCart(), ApiConfig.Companion.asStringOrEmpty(result.get("reference")));
                  }
               }
            } else {
               onStripeValidationResult.onFailure();
            }

         }
      });
   }

   /**
    * Builds the store checkout from getCheckoutSource(), the token from AuthStore and the shipping
    * address. checkNotNull throws before any request when the item list, the token or the address
    * is null, checked in that order. On success the checkout is stored before the UI-thread post,
    * so getShopifyCheckout() and getOrderTotalText() already see it when the listener runs.
    */
   public final void createShopifyCheckout() {
      String accessToken = AuthStore.getToken(this.context);
      Logger.tag("SHOPIFY-CHECKOUT").log("CREATE NEW");
      ShopifyRepository shopifyRepository = new ShopifyRepository(this.context);
      RealmList<CartItem2> checkoutSource = this.getCheckoutSource();
      Intrinsics.checkNotNull(checkoutSource);
      Intrinsics.checkNotNull(accessToken);
      SavedAddress shippingAddress = this.getShippingAddress();
      Intrinsics.checkNotNull(shippingAddress);
      shopifyRepository.createCheckoutCart(checkoutSource, accessToken, shippingAddress, new ErrorResultCallback<ShopifyCheckout>() {
         @Override
         public void onResult(@NotNull ShopifyCheckout result) {
            Intrinsics.checkNotNullParameter(result, "result");
            Logger.tag("SHOPIFY-CHECKOUT").log("DONE");
            PaymentCheckout.this.shopifyCheckout = result;
            // The listener hears the outcome before loading is hidden, in both the result path and
            // the error path, on the UI thread (the store answers on its own).
            PaymentCheckout.this.context.runOnUiThread(() -> {
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).onShopifyCheckoutDone(result);
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
            });
         }

         @Override
         public void onError(@NotNull ApiError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            Logger.LogTree tree = Logger.tag("SHOPIFY-CHECKOUT");
            String message = error.getMessage();
            String logMessage;
            // A null error message is logged as a fixed text instead.
            if (message == null) {
               logMessage = "ShopifyChekoutError";
            } else {
               logMessage = message;
            }

            tree.log(logMessage);
            // onShopifyCheckoutError is called directly in this callback, not inside
            // runOnUiThread; only hideLoading is posted to the UI thread.
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).onShopifyCheckoutError(error);
            PaymentCheckout.this.context.runOnUiThread(() -> PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading());
         }
      });
   }

   /**
    * Confirms a Stripe payment intent for the cart, and needs the cart id as validateStripePayment
    * does. The response is handled as in confirmPayment, except that the cart goes to the trackers
    * without a null check.
    */
   public final void processGatewayPayment(@Nullable String note, @Nullable String paymentIntentId, @Nullable String type) {
      ProductCartApi api = ProductCartApi.INSTANCE;
      BaseActivity activity = this.context;
      Cart currentCart = this.cart;
      String cartId;
      if (currentCart != null) {
         cartId = currentCart.getCartId();
      } else {
         cartId = null;
      }

      Intrinsics.checkNotNull(cartId);
      api.confirmStripePayment(activity, note, cartId, paymentIntentId, type, new ResultCallback2<String>() {
         @Override
         public void onResult(@Nullable String result) {
            PaymentCheckout.access$getListener$p(PaymentCheckout.this).hideLoading();
            Navigator navigator = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getNavigator();
            if (navigator != null) {
               boolean success;
               if (!TextUtils.isEmpty(result)) {
                  success = true;
               } else {
                  success = false;
               }

               navigator.showPaymentResult(success, null, result);
            }

            if (!TextUtils.isEmpty(result)) {
               Analytics analytics = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalytics();
               if (analytics != null) {
                  analytics.trackOrder(PaymentCheckout.this.getCart(), result);
               }

               AnalyticsTracker tracker = PaymentCheckout.access$getContext$p(PaymentCheckout.this).getAnalyticsTracker();
               if (tracker != null) {
                  tracker.trackPurchase(PaymentCheckout.this.getCart(), result);
               }
            }

         }
      });
   }

   /**
    * When isShopifyEnabled() is true, the address is looked up in the database by the cart's shipping-address
    * id. A cart without one is looked up under "0", and a missing database instance gives null.
    * Otherwise the address is the summary's shipping address.
    */
   @Nullable
   public final SavedAddress getShippingAddress() {
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
         SavedAddress address;
         if (databaseHelper != null) {
            Cart currentCart = this.cart;
            String addressId;
            if (currentCart != null) {
               addressId = currentCart.getShippingAddressId();
            } else {
               addressId = null;
            }

            if (addressId == null) {
               addressId = "0";
            }

            address = databaseHelper.findAddressById(addressId);
         } else {
            address = null;
         }

         return address;
      } else {
         CartSummary summary = this.cartSummary;
         SavedAddress address;
         if (summary != null) {
            address = summary.getShippingAddress();
         } else {
            address = null;
         }

         return address;
      }
   }

   /**
    * Mirrors getShippingAddress, using the cart's billing-address id or the summary's billing address.
    */
   public final SavedAddress getBillingAddress() {
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
         SavedAddress address;
         if (databaseHelper != null) {
            Cart currentCart = this.cart;
            String addressId;
            if (currentCart != null) {
               addressId = currentCart.getBillingAddressId();
            } else {
               addressId = null;
            }

            if (addressId == null) {
               addressId = "0";
            }

            address = databaseHelper.findAddressById(addressId);
         } else {
            address = null;
         }

         return address;
      } else {
         CartSummary summary = this.cartSummary;
         SavedAddress address;
         if (summary != null) {
            address = summary.getBillingAddress();
         } else {
            address = null;
         }

         return address;
      }
   }

   @Nullable
   public final String getBillingAddressId() {
      String addressId;
      SavedAddress address = this.getBillingAddress();
      if (address != null) {
         addressId = address.getId();
      } else {
         addressId = null;
      }

      return addressId;
   }

   @Nullable
   public final String getBillingPhone() {
      String phone;
      SavedAddress address = this.getBillingAddress();
      if (address != null) {
         phone = address.getPhone();
      } else {
         phone = null;
      }

      return phone;
   }

   @Nullable
   public final String getBillingName() {
      SavedAddress address = this.getBillingAddress();
      String firstPart = address != null ? address.getFirstName() : null;
      address = this.getBillingAddress();
      return firstPart + " " + (address != null ? address.getLastName() : null);
   }

   @Nullable
   public final String getBillingAddressLine() {
      return streetLines(this.getBillingAddress());
   }

   @Nullable
   public final Fermopoint getCartPromo() {
      Fermopoint promo;
      CartSummary summary = this.cartSummary;
      if (summary != null) {
         promo = summary.getPromo();
      } else {
         promo = null;
      }

      return promo;
   }

   @Nullable
   public final String getDiscountCode() {
      String code;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getPromo() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               Fermopoint promo = currentSummary.getPromo();
               if (promo != null) {
                  code = promo.getCode();
                  break resolved;
               }
            }

            code = null;
            return code;
         }

         code = "";
      }

      return code;
   }

   /**
    * Same as getDiscountCode, returning the promo's title.
    */
   @Nullable
   public final String getDiscountTitle() {
      String title;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getPromo() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               Fermopoint promo = currentSummary.getPromo();
               if (promo != null) {
                  title = promo.getTitle();
                  break resolved;
               }
            }

            title = null;
            return title;
         }

         title = "";
      }

      return title;
   }

   /**
    * Same as getDiscountCode, returning the promo's amount.
    */
   @Nullable
   public final String getDiscountAmount() {
      String amount;
      CartSummary summary = this.cartSummary;
      resolved: {
         if ((summary != null ? summary.getPromo() : null) != null) {
            CartSummary currentSummary = this.cartSummary;
            if (currentSummary != null) {
               Fermopoint promo = currentSummary.getPromo();
               if (promo != null) {
                  amount = promo.getAmount();
                  break resolved;
               }
            }

            amount = null;
            return amount;
         }

         amount = "";
      }

      return amount;
   }

   @Nullable
   public final Cart getCart() {
      return this.cart;
   }

   @NotNull
   public final String getTotalLabel() {
      return this.context.getString(R.string.tot) + ": ";
   }

   @Nullable
   public final RealmList<CartItem2> getCheckoutSource() {
      RealmList<CartItem2> items;
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         Cart currentCart = this.cart;
         if (currentCart != null) {
            items = currentCart.getItems();
         } else {
            items = null;
         }

         return items;
      } else {
         CartSummary summary = this.cartSummary;
         if (summary != null) {
            items = summary.getProducts();
         } else {
            items = null;
         }

         return items;
      }
   }

   @Nullable
   public final RealmList<CartCoupon> getShippingRates() {
      RealmList<CartCoupon> rates;
      CartSummary summary = this.cartSummary;
      if (summary != null) {
         rates = summary.getShippingRates();
      } else {
         rates = null;
      }

      return rates;
   }

   @Nullable
   public final ShopifyCheckout getShopifyCheckout() {
      return this.shopifyCheckout;
   }

   @Nullable
   public final CartSummary getCartSummary() {
      return this.cartSummary;
   }

   /**
    * The summary request uses the name passed here, which can differ from the constructor's name
    * that submitPayment sends.
    */
   public final void startCheckout(@NotNull String paymentMethodName) {
      Intrinsics.checkNotNullParameter(paymentMethodName, "paymentMethodName");
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         ProductCartApi.fetchCart(this.context, new ResultCallback2<JsonObject>() {
            @Override
            public void onResult(@Nullable JsonObject result) {
               // A null response changes nothing. A non-null one hides the payment section and
               // makes the store's checkout, whose total the summary shows.
               if (result != null) {
                  PaymentCheckout.this.getShowPayment().set(false);
                  PaymentCheckout.this.createShopifyCheckout();
               }

            }
         });
      } else {
         ProductCartApi.INSTANCE.getCartSummary(this.context, paymentMethodName, new ResultCallback2<JsonObject>() {
            @Override
            public void onResult(@Nullable JsonObject result) {
               if (result != null) {
                  DatabaseHelper.Companion helperCompanion = DatabaseHelper.Companion;
                  DatabaseHelper databaseHelper = helperCompanion.getInstance();
                  Intrinsics.checkNotNull(databaseHelper);
                  // Old summaries are cleared before the new response is saved. The asynchronous
                  // save reports through CartSummaryCallback, which fills cartSummary and
                  // virtualCart and sets loading.
                  databaseHelper.clearCartSummaries();
                  databaseHelper = helperCompanion.getInstance();
                  Intrinsics.checkNotNull(databaseHelper);
                  databaseHelper.saveCartSummaryAsync(PaymentCheckout.access$getContext$p(PaymentCheckout.this), result, new CartSummaryCallback(PaymentCheckout.this));
               } else {
                  // No summary (no connection, or the shop refused): the screen shows its error.
                  PaymentCheckout.access$getListener$p(PaymentCheckout.this).setLoading(false);
               }

            }
         });
      }

   }

   @Nullable
   public final PaymentMethod getPaymentMethod() {
      PaymentMethod method;
      CartSummary summary = this.cartSummary;
      if (summary != null) {
         method = summary.getPaymentMethod();
      } else {
         method = null;
      }

      return method;
   }

   @Nullable
   public final String getPaymentTitle() {
      String title;
      PaymentMethod method = this.getPaymentMethod();
      if (method != null) {
         title = method.getTitle();
      } else {
         title = null;
      }

      return title;
   }

   /**
    * When isShopifyCart() is true, this fixed name is shown instead of the payment method's name.
    */
   @Nullable
   public final String getPaymentMethodName() {
      String name;
      if (this.isShopifyCart()) {
         name = "Shopify Web Checkout";
      } else {
         PaymentMethod method = this.getPaymentMethod();
         if (method != null) {
            name = method.getName();
         } else {
            name = null;
         }
      }

      return name;
   }

   @Nullable
   public final String getShippingAddressId() {
      String details;
      SavedAddress address = this.getShippingAddress();
      if (address != null) {
         details = address.getId();
      } else {
         details = null;
      }

      return details;
   }

   /**
    * When isShopifyEnabled() is true, the first two address lines are joined with a space (a missing second line is left out). Other addresses use
    * the phone alone.
    */
   @Nullable
   public final String getShippingLine() {
      String line;
      if (NetworkUtils.INSTANCE.isShopifyEnabled()) {
         line = streetLines(this.getShippingAddress());
      } else {
         SavedAddress address = this.getShippingAddress();
         if (address != null) {
            line = address.getPhone();
         } else {
            line = null;
         }
      }

      return line;
   }

   /**
    * These static accessors let the anonymous callbacks and CartSummaryCallback read the private
    * context, listener and method name.
    */
   public static final BaseActivity access$getContext$p(PaymentCheckout checkout) {
      return checkout.context;
   }

   public static final CheckoutListener access$getListener$p(PaymentCheckout checkout) {
      return checkout.listener;
   }

   public static final String access$getPaymentMethodName$p(PaymentCheckout checkout) {
      return checkout.paymentMethodName;
   }

   /**
    * Declares only constructors; the one taking DefaultConstructorMarker ignores it and calls the
    * no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   /**
    * validateStripePayment calls exactly one of these per response: onRequiresAction, onReference
    * or onFailure.
    */
   public interface StripeValidationListener {
      void onReference(@Nullable String reference);

      void onRequiresAction(@Nullable String clientSecret, @Nullable String type);

      void onFailure();
   }

   /**
    * hideLoading is called by the payment and store-checkout callbacks; setLoading is called only
    * from startCheckout's summary path and CartSummaryCallback.
    */
   public interface CheckoutListener {
      void onShopifyCheckoutDone(@Nullable ShopifyCheckout result);

      void onShopifyCheckoutError(@NotNull ApiError error);

      void onSdkMethodRequested(@Nullable String paymentMethodName, @Nullable PaymentRequest request, @Nullable SavedAddress address);

      void onCartChanged();

      void setLoading(boolean loading);

      void hideLoading();
   }
}
