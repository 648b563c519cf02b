/*
 * Drives the checkout address step. It holds the cart loaded from the local database, the chosen
 * billing and shipping addresses, and observable fields for the UI. Addresses come from either a
 * remote customer record or an address API, depending on NetworkUtils.isShopify(). They are cached
 * in Realm, then read back by loadSavedAddresses, which writes the chosen IDs into the cart inside
 * a transaction. proceedToPayment sends the IDs to the server and passes the returned cart to
 * CartFetchCallback, which reads and writes this object's cart and loading flag through the static
 * helpers.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.profile.AddressActivity;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

public final class CheckoutViewModel {

    /**
     * Request code used when onNextClicked opens AddressActivity for a result.
     */
    public static final int NEW_ADDRESS_CODE_REQUEST = 1;

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final BaseActivity context;
    @NotNull
    private final Listener listener;
    @NotNull
    private final CheckoutFieldsChecker customFieldsListener;
    /**
     * Set true while the address update request is in flight. It is cleared by CartFetchCallback,
     * or by the failure branch of proceedToPayment.
     */
    private boolean isLoading;
    @Nullable
    private SavedAddress billingAddress;
    @Nullable
    private SavedAddress shippingAddress;
    @NotNull
    private ObservableBoolean emptyList;
    @NotNull
    private ObservableBoolean showProgress;
    @NotNull
    private ObservableField<String> nextSection;
    @NotNull
    private ObservableField<String> cartTotal;
    @NotNull
    private ObservableBoolean isVirtualCart;
    /**
     * Replaced by CartFetchCallback, and reloaded from the database on every updateCart.
     */
    @Nullable
    private Cart cart;

    public CheckoutViewModel(@NotNull BaseActivity baseActivity,
                             @NotNull Listener listener,
                             @NotNull CheckoutFieldsChecker customFieldsListener) {

        Intrinsics.checkNotNullParameter(baseActivity, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(customFieldsListener, "customFieldsListener");

        this.context = baseActivity;
        this.listener = listener;
        this.customFieldsListener = customFieldsListener;
        this.emptyList = new ObservableBoolean(false);
        this.showProgress = new ObservableBoolean(false);
        this.nextSection = new ObservableField<>();
        this.cartTotal = new ObservableField<>();
        this.isVirtualCart = new ObservableBoolean(false);
        // The database helper must already exist, since construction fails without it. The cart
        // itself may still be null.
        DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull(helper);
        this.cart = helper.findCart();
    }
    
    /**
     * Handler for the attention dialog's OK button. It navigates back whenever a navigator is
     * available.
     */
    public static final void onAttentionConfirmed(CheckoutViewModel sCheckoutViewModel, 
                                                  DialogInterface dialogInterface, int which) {
    
        Navigator navigator = sCheckoutViewModel.context.getNavigator();
        if(navigator != null) {
            navigator.goBack();
        }
    }
    
    /**
     * Runs inside a Realm transaction. The IDs are written only when both addresses were resolved.
     * onDataReady(true) is called either way, including when no address exists at all.
     */
    public static final void saveAddressesToCart(CheckoutViewModel checkoutViewModel,
                                                 Realm realm) {

        if(checkoutViewModel.shippingAddress != null && checkoutViewModel.billingAddress != null) {
            Cart cart = checkoutViewModel.cart;
            Intrinsics.checkNotNull(cart);
            SavedAddress shipping = checkoutViewModel.shippingAddress;
            String id = shipping != null ? shipping.getId() : null;
            Intrinsics.checkNotNull(id);
            cart.setShippingAddressId(id);
            Cart billingCart = checkoutViewModel.cart;
            Intrinsics.checkNotNull(billingCart);
            SavedAddress billing = checkoutViewModel.billingAddress;
            String billingId = billing != null ? billing.getId() : null;
            Intrinsics.checkNotNull(billingId);
            billingCart.setBillingAddressId(billingId);
        }
        checkoutViewModel.listener.onDataReady(true);
    }
    
    /**
     * The cart is first reloaded from the database inside the transaction, so the edit goes to the
     * stored record and this.cart points to it afterwards.
     */
    public static final void updateCart(CheckoutViewModel checkoutViewModel, 
                                        boolean isShipping, String address, 
                                        boolean isBilling, Realm realm) {

        DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
        checkoutViewModel.cart = helper != null ? helper.findCart() : null;
        // Shipping takes priority, so with both flags true only the shipping ID changes. The
        // address may be null, which clears the stored ID.
        if(isShipping) {
            Cart cart = checkoutViewModel.cart;
            if(cart != null) {
                cart.setShippingAddressId(address);
            }
            
        }
        else if(isBilling) {
            Cart cart = checkoutViewModel.cart;
            if(cart != null) {
                cart.setBillingAddressId(address);
            }
        }
    }
    
    public static final Cart getCart(CheckoutViewModel checkoutViewModel) {
        return checkoutViewModel.cart;
    }
    
    public static final BaseActivity getContext(CheckoutViewModel checkoutViewModel) {
        return checkoutViewModel.context;
    }
    
    public static final void loadCountries(CheckoutViewModel checkoutViewModel) {
        checkoutViewModel.fetchCountries();
    }
    
    public static final void setCart(CheckoutViewModel checkoutViewModel, Cart cart) {
        checkoutViewModel.cart = cart;
    }
    
    public static final void setLoading(CheckoutViewModel checkoutViewModel, boolean loading) {
        checkoutViewModel.isLoading = loading;
    }
    
    public static final void showAttentionDialog(CheckoutViewModel checkoutViewModel, 
                                                 List list) {

        checkoutViewModel.showErrorsDialog(list);
    }
    
    public static final void loadAddresses(CheckoutViewModel checkoutViewModel) {
        checkoutViewModel.loadSavedAddresses();
    }
    
    /**
     * Posted to the UI thread by proceedToPayment before it opens web checkout. It persists the
     * current cart.
     */
    public static final void saveCartRecordOnUi(CheckoutViewModel checkoutViewModel) {
        DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull(helper);
        helper.saveCartRecord(checkoutViewModel.cart);
    }

    /**
     * Requires a non-null cart with a total. The address and country loads that follow are
     * asynchronous and finish through their own callbacks.
     */
    public final void refreshCart() {

        Cart cart = this.cart;
        Intrinsics.checkNotNull(cart);
        String totalAmount = cart.getTotal();
        Intrinsics.checkNotNull(totalAmount);
        setCartTotal(totalAmount);
        this.updateVirtualCart();
        this.fetchAddresses();
        this.fetchCountries();
    }
    
    public final void setupNextSection() {
        this.nextSection.set(this.context.getString(R.string.next));
    }
    
    /**
     * The list is hidden whenever isShopify() is true. Otherwise it is shown exactly when
     * emptyList is false.
     */
    public final boolean isAddressListVisible() {

        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        if(networkUtils.isShopify()) {
            return false;
        }
        else {
            return !this.emptyList.get();
        }
    }
    
    /**
     * All messages are shown in one alert, joined by joinLines. Confirming it leaves the screen.
     */
    public final void showErrorsDialog(List<String> messages) {

        Context context = this.context;
        CheckoutViewModel sCheckoutViewModel = this;
        Dialogs.buildAlert(context, this.context.getString(R.string.attention),
                  NetworkUtils.INSTANCE.joinLines(messages),
                  this.context.getString(android.R.string.ok), (dialog, which) -> {
                CheckoutViewModel.onAttentionConfirmed(sCheckoutViewModel,
                                                       dialog, which);}).show();
    }
    
    /**
     * Resolves the shipping and billing addresses from the IDs on the cart. An ID with no matching
     * stored record falls back to the first stored address, just like a missing ID. For example, a
     * cart with only a shipping ID takes billing from the first stored address. When the store is
     * empty, both stay null.
     */
    public final void loadSavedAddresses() {

        // the first stored address is the fallback when the cart has none or it is missing
        SavedAddress latest = this.getFirstAddress();
        Cart cart = this.cart;
        SavedAddress shipping = latest;
        String shippingId = cart != null ? cart.getShippingAddressId() : null;
        if(shippingId != null) {
            Realm realm = this.context.getRealm();
            Intrinsics.checkNotNull(realm);
            RealmQuery realmQuery = realm.where(SavedAddress.class);
            cart = this.cart;
            shippingId = cart != null ? cart.getShippingAddressId() : null;
            RealmQuery result = realmQuery.equalTo("id", shippingId);
            // findFirst returns null when no record has this ID. The fallback below covers that
            // case.
            shipping = (SavedAddress)result.findFirst();
        }

        this.shippingAddress = shipping;
        SavedAddress billing = null;
        cart = this.cart;
        if((cart != null ? cart.getBillingAddressId() : null) != null) {
            Realm realm = this.context.getRealm();
            Intrinsics.checkNotNull(realm);
            RealmQuery realmQueryC = realm.where(SavedAddress.class);
            cart = this.cart;
            String billingId = cart != null ? cart.getBillingAddressId() : null;
            RealmQuery realmQueryC2 = realmQueryC.equalTo("id", billingId);
            billing = (SavedAddress)realmQueryC2.findFirst();
        }

        this.billingAddress = billing;
        if(this.shippingAddress == null) {
            this.shippingAddress = latest;
        }
        if(this.billingAddress == null) {
            this.billingAddress = latest;
        }
        Realm realm = this.context.getRealm();
        Intrinsics.checkNotNull(realm);
        CheckoutViewModel sCheckoutViewModel = this;
        // Running inside executeTransaction is what allows saveAddressesToCart to change the
        // Realm-backed cart.
        realm.executeTransaction((transactionRealm) -> saveAddressesToCart(sCheckoutViewModel, transactionRealm));
    }
    
    /**
     * Updates are written synchronously in a transaction. updateVirtualCart then requires the
     * reloaded cart to be non-null, and the address list is fetched again.
     */
    public final void updateCartRecord(boolean isShipping, boolean isBilling, @Nullable String addressId) {

        Realm realm = this.context.getRealm();
        Intrinsics.checkNotNull(realm);
        CheckoutViewModel sCheckoutViewModel = this;
        realm.executeTransaction((transactionRealm) -> updateCart(sCheckoutViewModel, isShipping, addressId, isBilling, transactionRealm));
        this.updateVirtualCart();
        this.fetchAddresses();
    }

    public final void setCartTotal(@NotNull String cartTotal) {
        Intrinsics.checkNotNullParameter(cartTotal, "cartTotal");
        this.cartTotal.set(cartTotal);
    }
    
    /**
     * Hides the progress indicator as well, because an address load has finished once emptiness is
     * known.
     */
    public final void setEmptyList(final boolean isEmpty) {
         emptyList.set(isEmpty);
         this.showProgress.set(false);
    }
    
    /**
     * Fails when there is no cart.
     */
    public final void updateVirtualCart() {

        ObservableBoolean isVirtualCarts = this.isVirtualCart;
        Cart cart = this.cart;
        Intrinsics.checkNotNull(cart);
        isVirtualCarts.set(cart.isVirtual());
    }
    
    @Nullable
    public final SavedAddress getBillingAddress() {
        return this.billingAddress;
    }
    
    @NotNull
    public final String getTotalLabel() {
        // Produces the localized "tot" string followed by ": ".
        return this.context.getString(R.string.tot) + ": ";
    }

    @NotNull
    public final ObservableField<String> getCartTotal() {
        return this.cartTotal;
    }

    @NotNull
    public final ObservableBoolean getEmptyList() {
        return this.emptyList;
    }

    /**
     * Returns the first SavedAddress Realm finds, or null when none is stored.
     */
    public final SavedAddress getFirstAddress() {
        Realm realm = this.context.getRealm();
        Intrinsics.checkNotNull(realm);
        RealmQuery realmQueryC = realm.where(SavedAddress.class);
        return (SavedAddress)realmQueryC.findFirst();
    }

    @NotNull
    public final ObservableField<String> getNextSection() {
        return this.nextSection;
    }

    @Nullable
    public final SavedAddress getShippingAddress() {
        return this.shippingAddress;
    }

    @NotNull
    public final ObservableBoolean getShowProgress() {
        return this.showProgress;
    }

    /**
     * Does nothing without a cart. When isShopify() is true, it saves the cart and opens the web
     * checkout step with no server call. Otherwise it sends the billing and shipping IDs, where
     * both must be non-null, and CartFetchCallback handles the response.
     */
    public final void proceedToPayment(@Nullable String source) {

        if(this.cart != null) {
            NetworkUtils networkUtils = NetworkUtils.INSTANCE;
            if (networkUtils.isShopify()) {
                CheckoutViewModel sCheckoutViewModel = this;
                // The save runs on the UI thread through runOnUiThread, which may run it at once
                // or queue it, while navigation continues right away.
                this.context.runOnUiThread(() -> saveCartRecordOnUi(sCheckoutViewModel));
                Navigator navigator = this.context.getNavigator();
                if(navigator != null) {
                    navigator.openCheckoutStep("shopify_web_checkout", source);
                }
            }
            else {

                // The loading flag and the progress dialog are handed over to CartFetchCallback,
                // which clears both on success.
                this.isLoading = true;
                ProgressDialog progressDialog = Dialogs.showProgress(context);
                ProductCartApi productCartApi = ProductCartApi.INSTANCE;
                BaseActivity baseActivity = this.context;
                Cart cart = this.cart;
                Intrinsics.checkNotNull(cart);
                String billingId = cart.getBillingAddressId();
                Intrinsics.checkNotNull(billingId);
                // virtual carts are sent without a shipping address
                String shippingId = this.isVirtualCart.get() ? "0" : this.cart.getShippingAddressId();
                Intrinsics.checkNotNull(shippingId);

                productCartApi.updateCartAddresses(baseActivity,
                                     null, billingId, shippingId, new ResultCallback2<JsonObject>() {
                    @Override
                    public void onResult(@Nullable JsonObject data) {
                        // A null response means the update failed. The dialog is closed here and
                        // the loading flag is reset, because no callback will do it.
                        if(data != null) {
                            DatabaseHelper dbHelper = DatabaseHelper.Companion.getInstance();
                            Intrinsics.checkNotNull(dbHelper);
                            BaseActivity ct = CheckoutViewModel.this.context;
                            // The response is stored as the cart asynchronously, and the new
                            // CartFetchCallback then picks the next screen.
                            ResultCallback2<Cart> cartResult = new CartFetchCallback(progressDialog,
                                                                                     CheckoutViewModel.this, source);
                            dbHelper.saveCartAsync(ct, data, cartResult);
                        }
                        else {
                            CheckoutViewModel.this.isLoading = false;
                            Dialogs.dismiss(progressDialog);
                        }
                    }
                });
            }
        }
    }

    /**
     * With no addresses, the user is sent to add one. Otherwise the custom checkout fields are
     * checked first.
     */
    public final void onNextClicked() {

        if(this.emptyList.get()) {
            Intent intent = new Intent(context, AddressActivity.class);
            context.startActivityForResult(intent, NEW_ADDRESS_CODE_REQUEST);
        }
        else {
            this.customFieldsListener.onCheckCustomFields();
        }
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    @NotNull
    public final ObservableBoolean getVirtualCart() {
        return this.isVirtualCart;
    }

    /**
     * Shows the progress indicator, then refreshes the local address cache from the remote source.
     * A failure or a null response keeps the existing cache. Either way, loadAddresses eventually
     * reads the cache back, either directly or after the saving callback runs.
     */
    public final void fetchAddresses() {

        this.showProgress.set(true);
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        if(networkUtils.isShopify()) {
            ShopifyRepository repository = new ShopifyRepository(context);
            repository.fetchCustomer(new ErrorResultCallback<ShopifyCustomer>() {
                @Override
                public void onError(@NotNull ApiError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    // Errors and results are both posted to the UI thread before the observables
                    // change.
                    context.runOnUiThread(() -> {
                        CheckoutViewModel.this.getShowProgress().set(false);
                        loadAddresses(CheckoutViewModel.this);
                    });
                }

                @Override
                public void onResult(@Nullable ShopifyCustomer data) {
                    final CheckoutViewModel sCheckoutViewModel = CheckoutViewModel.this;
                    context.runOnUiThread(() -> handleResult(sCheckoutViewModel, data));
                }

                public static final void handleResult(CheckoutViewModel sChecViewModel, ShopifyCustomer data) {
                    sChecViewModel.getShowProgress().set(false);
                    if(data == null) {
                        CheckoutViewModel.loadAddresses(sChecViewModel);
                    }
                    else {
                        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
                        DatabaseHelper helper = companion.getInstance();
                        Intrinsics.checkNotNull(helper);
                        // The cache is cleared before saving. An empty address list therefore ends
                        // with no stored addresses, and the fallback address in loadSavedAddresses
                        // is null.
                        helper.clearAddressRecords();
                        Collection collectingResults = data.getAddresses();
                        if(collectingResults == null) {
                            collectingResults = CollectionsKt.emptyList();
                        }
                        // A null address list is treated as empty, so the load below runs against
                        // the cleared cache.
                        if(!collectingResults.isEmpty()) {
                            DatabaseHelper helperC = companion.getInstance();
                            Intrinsics.checkNotNull(helperC);
                            helperC.saveAddressListAsync(data.getAddresses(), new ShopifyAddressesSavedCallback(sChecViewModel));
                        }
                        else {
                            CheckoutViewModel.loadAddresses(sChecViewModel);
                        }
                    }
                }
            });
        }
        else {
            ShopApiClient apiClient = ShopApiClient.INSTANCE;
            BaseActivity context = this.context;
            apiClient.getAddresses(context, new ResultCallback2<JsonArray>() {
                @Override
                public void onResult(@Nullable JsonArray data) {
                    showProgress.set(false);
                    if(data == null) {
                        CheckoutViewModel.loadAddresses(CheckoutViewModel.this);
                    }
                    else {
                        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
                        DatabaseHelper helper = companion.getInstance();
                        Intrinsics.checkNotNull(helper);
                        // As with the other source, the cache is emptied even when the array has
                        // no entries. loadAddresses then sees an empty store.
                        helper.clearAddressRecords();
                        if(data.size() > 0) {
                            DatabaseHelper dbHelper = companion.getInstance();
                            Intrinsics.checkNotNull(dbHelper);
                            BaseActivity context = CheckoutViewModel.this.context;
                            dbHelper.saveAddressesAsync(context, data, new AddressesSavedCallback(CheckoutViewModel.this));
                        }
                        else {
                            CheckoutViewModel.loadAddresses(CheckoutViewModel.this);
                        }
                    }
                }
            });
        }
    }

    public final void fetchCountries() {
        
        CountryLoader countryLoader = CountryLoader.INSTANCE;
        BaseActivity baseActivity = this.context;
        countryLoader.getCountries(baseActivity, new ResultCallback2<JsonArray>() {
            @Override
            public void onResult(@Nullable JsonArray data) {
                // A null response leaves the stored regions untouched. Otherwise they are cleared
                // and replaced asynchronously.
                if(data != null) {
                    DatabaseHelper.Companion companion = DatabaseHelper.Companion;
                    DatabaseHelper dbHelper = companion.getInstance();
                    Intrinsics.checkNotNull(dbHelper);
                    dbHelper.clearRegions();
                    DatabaseHelper dbHelper2 = companion.getInstance();
                    Intrinsics.checkNotNull(dbHelper2);
                    BaseActivity ct = CheckoutViewModel.this.context;
                    ResultCallback2<Boolean> booleanResult = new RegionsSavedCallback(CheckoutViewModel.this);
                    dbHelper2.saveRegionsAsync(ct, data, booleanResult);
                }
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface Listener {
        void onDataReady(boolean ready);
    }
}
