/*
 * Drives the cart screen: it keeps the current Cart, exposes observable flags and text for the
 * layout, and reports results to the CartListener the screen supplies. Server calls go through
 * ProductCartApi; returned cart JSON is stored with DatabaseHelper.saveCartAsync, and the saved
 * Cart then becomes this.cart, goes to onCartLoaded and drives updateFidelity. Checkout and
 * payment go through the context's Navigator once the cart allows it. The static access$ methods
 * give the anonymous callbacks reach to the private cart, listener and context.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.SpannableString;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class CartViewModel extends EmptyStateModel {
   /**
    * Null until a load, save or database lookup sets it; updateCart, proceedToCheckout and
    * updateFidelity with fidelity enabled pass it to Intrinsics.checkNotNull, so they fail while
    * it is null.
    */
   @Nullable
   private Cart cart;
   @NotNull
   private final CartViewModel.CartListener listener;
   /**
    * Set true when fetchCart starts and false when its callback finishes, on both the fallback
    * path and the save path.
    */
   @NotNull
   private ObservableBoolean showProgress;
   @NotNull
   private ObservableField<String> cartTotal;
   @NotNull
   private ObservableBoolean showFidelity;
   @NotNull
   private ObservableField<SpannableString> fidelityText;
   @NotNull
   private ObservableField<String> cartTaxesAmount;
   @NotNull
   private ObservableBoolean showAmazonPay;

   /**
    * Hands the context to EmptyStateModel with the CART topic and false. The listener must be
    * non-null, and although the context is declared nullable, a null one fails the check here; all
    * six observables start empty or false.
    */
   public CartViewModel(@Nullable BaseActivity context, @NotNull CartViewModel.CartListener listener) {
      super(context, EmptyStateTopic.CART, false);
      Intrinsics.checkNotNullParameter(listener, "listener");
      Intrinsics.checkNotNull(context);
      this.listener = listener;
      this.showProgress = new ObservableBoolean(false);
      this.cartTotal = new ObservableField<>();
      this.showFidelity = new ObservableBoolean(false);
      this.fidelityText = new ObservableField<>();
      this.cartTaxesAmount = new ObservableField<>();
      this.showAmazonPay = new ObservableBoolean(false);
   }

   /**
    * A null result is ignored. When there is no data, the error is passed to onError. Otherwise
    * the cart is saved asynchronously, becomes this.cart and goes to onCartLoaded, and the
    * fidelity text follows it.
    */
   public final void handleCartResult(Result2<JsonObject> result) {
      if (result != null) {
         if (result.getData() == null) {
            this.listener.onError(result.getError());
         } else {
            DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull(databaseHelper);
            // this.cart changes only when the asynchronous save calls showSavedCart, not when the
            // response arrives.
            databaseHelper.saveCartAsync(this.getContext(), result.getData(), this::showSavedCart);
         }
      }
   }

   /** A cart saved after a change: it becomes this.cart and goes to onCartLoaded, and the fidelity text follows it. */
   private void showSavedCart(Cart cart) {
      this.cart = cart;
      this.listener.onCartLoaded(cart);
      // Runs after the assignment because updateFidelity reads this.cart.
      this.updateFidelity();
   }

   /**
    * Reloads items when the user is logged in, or when logged out if the current cart carries a
    * payment token; otherwise it calls openAuth(true) on the Navigator, or does nothing without
    * one. A null cart counts as having no token, so a logged-out user with no cart is sent to
    * auth.
    */
   public final void refreshCart() {
      if (AuthStore.isLoggedIn(this.getContext())) {
         this.fetchCartItems();
      } else {
         Cart currentCart = this.cart;
         if ((currentCart != null ? currentCart.getPaymentToken() : null) != null) {
            this.fetchCartItems();
         } else {
            Navigator navigator = this.getContext().getNavigator();
            if (navigator != null) {
               navigator.openAuth(true);
            }
         }
      }

   }

   /**
    * With settings present and the cart enabled, the item list comes from getCustomFields and is
    * handled in the callback; otherwise updateCart runs at once with an empty list, which still
    * reloads the cart and may open checkout.
    */
   public final void fetchCartItems() {
      Settings settings = SessionManager.getSettings(this.getContext());

      if (settings != null && settings.isCartEnabled()) {
         ProductCartApi.INSTANCE.getCustomFields(this.getContext(), new ResultCallback2<Result2<List<CartItem>>>() {
            @Override
            public void onResult(Result2<List<CartItem>> result) {
               Intrinsics.checkNotNull(result);

               List<CartItem> items = result.getData();
               if (items == null) {
                  // With no data the error text goes to onErrorMessage and updateCart is skipped.
                  CartViewModel.access$getListener(CartViewModel.this).onErrorMessage(result.getError());
                  return;
               }

               for (CartItem item : items) {
                  Logger.forTag("CartVM").log(String.valueOf(item));
               }

               CartViewModel.access$updateCart(CartViewModel.this, items);
            }
         });
      } else {
         this.updateCart(new ArrayList<>());
      }

   }

   /**
    * Builds a logistic-info string from the items with joinNames and reloads this.cart from the
    * database. Online, it calls onCartChanged and opens checkout with the cart id and that string,
    * needing a non-null Navigator, cart and id. Offline, checkout opens the same way only when the
    * cart's CheckoutInfo has checkout enabled; otherwise onWarning gets that info's error message
    * and nothing opens.
    */
   public final void updateCart(List<CartItem> cartItems) {
      String logisticInfo = CartItem.Companion.joinNames(cartItems);
      DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
      Intrinsics.checkNotNull(databaseHelper);
      // Any cart held in memory is replaced by the stored one, so the branches below act on the
      // database copy.
      this.cart = databaseHelper.findCart();
      String cartId;
      if (NetworkUtils.INSTANCE.isOnline()) {
         this.listener.onCartChanged(this.cart);
         Navigator navigator = this.getContext().getNavigator();
         Intrinsics.checkNotNull(navigator);
         Cart currentCart = this.cart;
         Intrinsics.checkNotNull(currentCart);
         cartId = currentCart.getCartId();
         Intrinsics.checkNotNull(cartId);
         navigator.openCheckout(cartId, logisticInfo);
      } else {
         Cart currentCart = this.cart;
         Intrinsics.checkNotNull(currentCart);
         CheckoutInfo checkoutInfo = currentCart.getCheckoutInfo();
         Intrinsics.checkNotNull(checkoutInfo);
         if (checkoutInfo.isCheckoutEnabled()) {
            this.listener.onCartChanged(this.cart);
            Navigator navigator = this.getContext().getNavigator();
            Intrinsics.checkNotNull(navigator);
            Cart latestCart = this.cart;
            if (latestCart != null) {
               cartId = latestCart.getCartId();
            } else {
               cartId = null;
            }

            Intrinsics.checkNotNull(cartId);
            navigator.openCheckout(cartId, logisticInfo);
         } else {
            CartViewModel.CartListener cartListener = this.listener;
            Cart latestCart = this.cart;
            Intrinsics.checkNotNull(latestCart);
            CheckoutInfo latestInfo = latestCart.getCheckoutInfo();
            Intrinsics.checkNotNull(latestInfo);
            cartListener.onWarning(latestInfo.getErrorMessage());
         }
      }

   }

   /**
    * Shows progress and clears showAmazonPay, then fetches the cart from the server. A null
    * response hides progress and falls back to the stored cart; a non-null one replaces the stored
    * cart, and progress stays on until that save calls back.
    */
   public final void fetchCart() {
      this.showProgress.set(true);
      this.showAmazonPay.set(false);
      ProductCartApi.fetchCart(this.getContext(), new ResultCallback2<JsonObject>() {
         @Override
         public void onResult(JsonObject cartJson) {
            if (cartJson == null) {
               CartViewModel.this.getShowProgress().set(false);
               DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
               Intrinsics.checkNotNull(databaseHelper);
               // The stored cart is set before updateFidelity so the fidelity fields describe it,
               // and only then does onCartLoaded run.
               CartViewModel.access$setCart(CartViewModel.this, databaseHelper.findCart());
               CartViewModel.access$updateFidelity(CartViewModel.this);
               CartViewModel.access$getListener(CartViewModel.this).onCartLoaded(CartViewModel.access$getCart(CartViewModel.this));
            } else {
               DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
               Intrinsics.checkNotNull(databaseHelper);
               databaseHelper.clearCart();
               DatabaseHelper refreshedHelper = DatabaseHelper.Companion.getInstance();
               Intrinsics.checkNotNull(refreshedHelper);
               refreshedHelper.saveCartAsync(CartViewModel.access$getContext(CartViewModel.this), cartJson, new ResultCallback<Cart>() {
                  @Override
                  public void onResult(Cart cart) {
                     CartViewModel.this.getShowProgress().set(false);
                     CartViewModel.access$setCart(CartViewModel.this, cart);
                     CartViewModel.access$getListener(CartViewModel.this).onCartLoaded(cart);
                     CartViewModel.access$updateFidelity(CartViewModel.this);
                  }
               });
            }

         }
      });
   }

   /**
    * The coupon code is passed as given, null included, and the response takes the
    * handleCartResult path, as removeCoupon's does.
    */
   public final void applyCoupon(@Nullable String couponCode) {
      ProductCartApi.INSTANCE.applyCoupon(this.getContext(), couponCode, new ResultCallback2<Result2<JsonObject>>() {
         @Override
         public void onResult(Result2<JsonObject> result) {
            CartViewModel.access$handleCartResult(CartViewModel.this, result);
         }
      });
   }

   /**
    * Creates a progress dialog, then adds the product: online through addToCart, offline through
    * addBookedProduct with the product code, the full double quantity and the start and end dates.
    * The product id must be non-null, and the Retrofit Call from the API is returned.
    */
   @NotNull
   public final Call<JsonObject> addProductToCart(@NotNull CartItem2 product, double quantity) {
      Intrinsics.checkNotNullParameter(product, "product");
      final ProgressDialog dialog = Dialogs.createProgressDialog(this.getContext());
      if (NetworkUtils.INSTANCE.isOnline()) {
         ProductCartApi api = ProductCartApi.INSTANCE;
         BaseActivity context = this.getContext();
         String productId = product.getProductId();
         Intrinsics.checkNotNull(productId);
         // The cast truncates toward zero: a quantity of 2.7 is sent as 2 and 0.5 as 0.
         return api.addToCart(context, productId, product.getOptionId(), (int) quantity, new ResultCallback2<Result2<JsonObject>>() {
            @Override
            public void onResult(Result2<JsonObject> result) {
               // The dialog is dismissed first, so a null result does nothing more than dismiss
               // it.
               dialog.dismiss();
               if (result != null) {
                  if (result.getData() == null) {
                     DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                     Intrinsics.checkNotNull(databaseHelper);
                     // With no data the stored cart goes to onCartLoaded, then onNotice gets the
                     // result's error or, when that is null, the error_server_error string.
                     CartViewModel.access$getListener(CartViewModel.this).onCartLoaded(databaseHelper.findCart());
                     if (result.getError() != null) {
                        CartViewModel.access$getListener(CartViewModel.this).onNotice(result.getError());
                     } else {
                        CartViewModel.access$getListener(CartViewModel.this).onNotice(CartViewModel.access$getContext(CartViewModel.this).getString(R.string.error_server_error));
                     }
                  } else {
                     DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                     Intrinsics.checkNotNull(databaseHelper);
                     databaseHelper.saveCartAsync(CartViewModel.access$getContext(CartViewModel.this), result.getData(), CartViewModel.this::showSavedCart);
                  }
               }
            }
         });
      } else {
         ProductCartApi api = ProductCartApi.INSTANCE;
         BaseActivity context = this.getContext();
         String productId = product.getProductId();
         Intrinsics.checkNotNull(productId);
         // Handled like the online callback; only the API call and its arguments differ.
         return api.addBookedProduct(context, productId, product.getOptionId(), product.getProductCode(), quantity, product.getStartDate(), product.getEndDate(), new ResultCallback2<Result2<JsonObject>>() {
            @Override
            public void onResult(Result2<JsonObject> result) {
               dialog.dismiss();
               if (result != null) {
                  if (result.getData() == null) {
                     DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                     Intrinsics.checkNotNull(databaseHelper);
                     CartViewModel.access$getListener(CartViewModel.this).onCartLoaded(databaseHelper.findCart());
                     if (result.getError() != null) {
                        CartViewModel.access$getListener(CartViewModel.this).onNotice(result.getError());
                     } else {
                        CartViewModel.access$getListener(CartViewModel.this).onNotice(CartViewModel.access$getContext(CartViewModel.this).getString(R.string.error_server_error));
                     }
                  } else {
                     DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                     Intrinsics.checkNotNull(databaseHelper);
                     databaseHelper.saveCartAsync(CartViewModel.access$getContext(CartViewModel.this), result.getData(), CartViewModel.this::showSavedCart);
                  }
               }

            }
         });
      }
   }

   public final void setCartTotal(@NotNull String cartTotalLabel) {
      Intrinsics.checkNotNullParameter(cartTotalLabel, "cartTotal");
      this.cartTotal.set(cartTotalLabel);
   }

   /**
    * Does nothing without settings. With fidelity enabled, this.cart must be non-null and the flag
    * is shown only when the cart has a Fidelity; with it disabled the flag is hidden. The text is
    * rebuilt either way, so it is an empty span when the cart has no Fidelity.
    */
   public final void updateFidelity() {
      Settings settings = SessionManager.getSettings(this.getContext());
      if (settings != null) {
         ObservableBoolean showFidelity = this.showFidelity;
         boolean visible;
         if (settings.isFidelityEnabled()) {
            Cart currentCart = this.cart;
            Intrinsics.checkNotNull(currentCart);
            visible = currentCart.getFidelity() != null;
         } else {
            visible = false;
         }

         showFidelity.set(visible);
         this.fidelityText.set(this.buildFidelityText());
      }

   }

   public final void removeCoupon(@Nullable String couponId) {
      ProductCartApi.INSTANCE.removeCoupon(this.getContext(), couponId, new ResultCallback2<Result2<JsonObject>>() {
         @Override
         public void onResult(Result2<JsonObject> result) {
            CartViewModel.access$handleCartResult(CartViewModel.this, result);
         }
      });
   }

   @NotNull
   public final ObservableField<String> getCartTotal() {
      return this.cartTotal;
   }

   @NotNull
   public final String getTotalLabel() {
      // Appends a colon and a space to the tot string resource.
      return this.getContext().getString(R.string.tot) + ": ";
   }

   @NotNull
   public final ObservableField<SpannableString> getFidelityText() {
      return this.fidelityText;
   }

   /**
    * Returns an empty span when there is no cart or no Fidelity. Otherwise it starts from the
    * fidelity message, or an empty string when that is null, and for each promotion passes the
    * current text, its title and one of its labels to NetworkUtils.replaceSpan, keeping the
    * result. With two promotions replaceSpan runs twice, the second time on the first call's
    * output.
    */
   public final SpannableString buildFidelityText() {
      Cart currentCart = this.cart;
      String message = "";
      if (currentCart != null) {
         RealmList<Promotion> promotions = null;
         if (currentCart.getFidelity() != null) {
            Cart messageCart = this.cart;
            if (messageCart != null) {
               Fidelity fidelity = messageCart.getFidelity();
               if (fidelity != null) {
                  String fidelityMessage = fidelity.getMessage();
                  if (fidelityMessage != null) {
                     message = fidelityMessage;
                  }
               }
            }

            SpannableString text = new SpannableString(message);
            Cart promotionsCart = this.cart;
            if (promotionsCart != null) {
               Fidelity fidelity = promotionsCart.getFidelity();
               if (fidelity != null) {
                  promotions = fidelity.getPromotions();
               }
            }

            // The promotions list and every promotion's title must be non-null, or these checks
            // throw.
            Intrinsics.checkNotNull(promotions);
            Iterator<Promotion> iterator = promotions.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

            while (iterator.hasNext()) {
               Promotion promotion = iterator.next();
               String title = promotion.getTitle();
               Intrinsics.checkNotNull(title);
               // The label variant depends on the context's style
               text = NetworkUtils.replaceSpan(text, title, NetworkUtils.INSTANCE.useAlternateLabel(this.getContext()) ? promotion.getAlternateLabel() : promotion.getLabel());
            }

            return text;
         }
         return new SpannableString("");
      }

      return new SpannableString("");
   }

   @NotNull
   public final ObservableBoolean getShowAmazonPay() {
      return this.showAmazonPay;
   }

   @NotNull
   public final ObservableBoolean getShowFidelity() {
      return this.showFidelity;
   }

   @NotNull
   public final ObservableBoolean getShowProgress() {
      return this.showProgress;
   }

   /**
    * True only when both are false: (false, false) gives true, while (true, false) and (false,
    * true) give false.
    */
   public final boolean isBothFalse(boolean a, boolean b) {
      return !b && !a;
   }

   /**
    * Requires this.cart non-null and does nothing when it has no shipping option. Logged in, it
    * calls onCartChanged and then, if a Navigator exists, openPayment with the shipping option's
    * name; logged out, it calls openLogin and needs a Navigator.
    */
   public final void proceedToCheckout() {
      Cart currentCart = this.cart;
      Intrinsics.checkNotNull(currentCart);
      if (currentCart.getShippingOption() != null) {
         if (AuthStore.isLoggedIn(this.getContext())) {
            this.listener.onCartChanged(this.cart);
            Navigator navigator = this.getContext().getNavigator();
            if (navigator != null) {
               Cart latestCart = this.cart;
               ShippingOption shippingOption;
               String shippingName;
               if (latestCart != null && (shippingOption = latestCart.getShippingOption()) != null) {
                  shippingName = shippingOption.getName();
               } else {
                  shippingName = null;
               }
               navigator.openPayment(shippingName);
               return;
            }
         } else {
            Navigator navigator = this.getContext().getNavigator();
            Intrinsics.checkNotNull(navigator);
            navigator.openLogin();
         }
      }

   }

   /**
    * These static accessors let the anonymous callbacks read and write this view model's private
    * members.
    */
   public static final Cart access$getCart(CartViewModel viewModel) {
      return viewModel.cart;
   }

   public static final BaseActivity access$getContext(CartViewModel viewModel) {
      return viewModel.getContext();
   }

   public static final CartViewModel.CartListener access$getListener(CartViewModel viewModel) {
      return viewModel.listener;
   }

   public static final void access$handleCartResult(CartViewModel viewModel, Result2 result) {
      viewModel.handleCartResult(result);
   }

   public static final void access$updateCart(CartViewModel viewModel, List cartItems) {
      viewModel.updateCart(cartItems);
   }

   /**
    * Sets the cart without touching the fidelity fields, which is why the fetchCart callbacks
    * follow it with access$updateFidelity.
    */
   public static final void access$setCart(CartViewModel viewModel, Cart cart) {
      viewModel.cart = cart;
   }

   public static final void access$updateFidelity(CartViewModel viewModel) {
      viewModel.updateFidelity();
   }

   public interface CartListener {
      /**
       * Called by updateCart when offline checkout is disabled, with the checkout error message.
       */
      void onWarning(@Nullable String message);

      /**
       * Called from fetchCart, from showSavedCart and on failed adds, with the cart to show.
       */
      void onCartLoaded(@Nullable Cart cart);

      /**
       * Called just before opening checkout or payment.
       */
      void onCartChanged(@Nullable Cart cart);

      /**
       * Called by fetchCartItems when the item list is missing.
       */
      void onErrorMessage(@Nullable String message);

      /**
       * Called by addProductToCart when the add returns no data.
       */
      void onNotice(@Nullable String message);

      /**
       * Called by handleCartResult when a coupon response has no data.
       */
      void onError(@Nullable String message);
   }
}
