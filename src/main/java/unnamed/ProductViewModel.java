/*
 * Exposes one possibly null Product to a data-bound product view and handles adding it to the
 * cart. The getters return null when there is no product, and three ObservableBoolean flags
 * control price, availability and progress display. addToCart either sends the product to the cart
 * API, through the Shopify or the generic call, or opens the product page when options must be
 * chosen first. The result comes back through onAddToCartResult, which hides the progress and
 * shows a success or error dialog. The success dialog's cart button restarts the main activity
 * asking it to open the cart.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableBoolean;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public class ProductViewModel {

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final Listener listener;

    @Nullable
    private final Product product;

    @NotNull
    private ObservableBoolean showPrices;

    @NotNull
    private ObservableBoolean showAvailability;

    @Nullable
    private final Settings settings;

    @NotNull
    private ObservableBoolean showProgress;

    public ProductViewModel(@NotNull BaseActivity context, @NotNull ProductViewModel.Listener listener, @Nullable Product product, boolean initialShowPrices, boolean initialShowAvailability) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
        this.product = product;
        // Both flags start true and are then overwritten with the constructor arguments.
        this.showPrices = new ObservableBoolean(true);
        this.showAvailability = new ObservableBoolean(true);
        // Settings are read once here and may be null; shouldShowPrice depends on them.
        this.settings = SessionManager.getSettings(this.context);
        this.showProgress = new ObservableBoolean(false);
        this.showPrices.set(initialShowPrices);
        this.showAvailability.set(initialShowAvailability);
    }

    /**
     * Static bridge that routes the cart callbacks' results into onAddToCartResult.
     */
    public static final void handleCartResult(ProductViewModel viewModel, Result2 result) {
        viewModel.onAddToCartResult(result);
    }

    public static final void restartApplication(ProductViewModel viewModel, DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(viewModel.context, MrShopApplication.Companion.getMainActivityClass());
        // NEW_TASK with CLEAR_TASK starts the main activity in a fresh task with the previous back
        // stack cleared, and finish closes this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainActivity.Companion.getExtraOpenCart(), true);
        viewModel.context.startActivity(intent);
        viewModel.context.finish();
    }

    @Nullable
    public final String getName() {
        Product product = this.product;
        return product != null ? product.getName() : null;
    }

    @NotNull
    public final BaseActivity getContext() {
        return this.context;
    }

    @Nullable
    public final String getSku() {
        Product product = this.product;
        return product != null ? product.getSku() : null;
    }

    @Nullable
    public final String getDisplayPrice() {
        Product product = this.product;
        String price = product != null ? product.getPriceLabel() : null;
        // The alternative label replaces the normal one only when the app-wide switch is on and
        // the label is non-empty. For example, "20.00" with an alternative of "15.00" shows
        // "15.00", while an empty alternative keeps "20.00".
        if (MrShopApplication.Companion.isAlternativePriceEnabled()) {
            if ((this.product != null ? this.product.getAlternativePriceLabel() : null) != null) {
                CharSequence alternativePrice = this.product != null ? this.product.getAlternativePriceLabel() : null;
                Intrinsics.checkNotNull(alternativePrice);
                if (alternativePrice.length() > 0) {
                    price = this.product.getAlternativePriceLabel();
                }
            }
        }

        return price;
    }

    @Nullable
    public final String getImageUrl() {
        Product product = this.product;
        return product != null ? product.getImageUrl() : null;
    }

    @Nullable
    public final String getSlug() {
        Product product = this.product;
        return product != null ? product.getSlug() : null;
    }

    @Nullable
    public final Product getProduct() {
        return this.product;
    }

    @Nullable
    public final Settings getSettings() {
        return this.settings;
    }

    @Nullable
    public final Boolean getInStock() {
        Product product = this.product;
        return product != null ? product.getInStock() : null;
    }

    @NotNull
    public final ObservableBoolean getShowAvailability() {
        return this.showAvailability;
    }

    @NotNull
    public final ObservableBoolean getShowPrices() {
        return this.showPrices;
    }

    @NotNull
    public final ObservableBoolean getShowProgress() {
        return this.showProgress;
    }

    /**
     * Compares the two labels as strings, not as numbers. It is true only when both exist and
     * differ, and false when there is no product.
     */
    public final boolean hasDiscount() {
        if ((this.product != null ? this.product.getAlternativePriceLabel() : null) != null && this.product.getPriceLabel() != null) {
            return !Intrinsics.areEqual(this.product.getAlternativePriceLabel(), this.product.getPriceLabel());
        } else {
            return false;
        }
    }

    @Nullable
    public final Boolean shouldShowPrice() {
        Settings settings = this.settings;
        Boolean hidePrices = settings != null ? settings.getHidePrices() : null;
        // Throws if there are no settings or no hide-prices value. Unless prices are hidden, a
        // final price must exist and must be positive to be shown, so 0.0 gives false.
        Intrinsics.checkNotNull(hidePrices);
        if (!hidePrices) {
            Product product = this.product;
            Double price = product != null ? product.getFinalPrice() : null;
            Intrinsics.checkNotNull(price);
            return price > 0.0;
        }

        return false;
    }

    public final void addToCart() {
        // Without a product nothing happens.
        if (this.product != null) {
            Boolean requiresOptions = this.product.getRequiresOptions();
            // A requiresOptions value of null or false adds the product directly with quantity 1.
            // TRUE opens the product page instead.
            if (!Intrinsics.areEqual(requiresOptions, Boolean.TRUE)) {
                // The progress shown here is cleared in onAddToCartResult when the callback
                // arrives.
                this.showProgress.set(true);
                String id = this.product.getId();
                Intrinsics.checkNotNull(id);
                if (NetworkUtils.INSTANCE.isShopify()) {
                    ProductCartApi.INSTANCE.addToCart(this.context, id, this.product.getVariantId(), 1, new ResultCallback2<Result2<JsonObject>>() {
                        @Override
                        public void onResult(Result2<JsonObject> result) {
                            ProductViewModel.handleCartResult(ProductViewModel.this, result);
                        }
                    });
                } else {
                    // The non-Shopify call takes an extra argument, which is passed as null.
                    ProductCartApi.INSTANCE.addProduct(this.context, id, this.product.getVariantId(), null, 1, new ResultCallback2<Result2<JsonObject>>() {
                        @Override
                        public void onResult(Result2<JsonObject> result) {
                            ProductViewModel.handleCartResult(ProductViewModel.this, result);
                        }
                    });
                }
                return;
            }

            Navigator navigator = this.context.getNavigator();
            // Without a navigator, the product that needs options is neither added nor opened.
            if (navigator != null) {
                String id = this.product.getId();
                Intrinsics.checkNotNull(id);
                navigator.openProduct(id, true);
            }
        }

    }

    public final void onAddToCartResult(Result2<JsonObject> result) {
        // Progress is cleared first, so a null result still stops the spinner before the early
        // return.
        this.showProgress.set(false);
        if (result == null) {
            return;
        }
        // Non-null data counts as success. The product must be non-null here, and its unit price
        // is passed to analytics.
        if (result.getData() != null) {
            String message = result.getMessage();
            Product product = this.product;
            Intrinsics.checkNotNull(product);
            this.showAddedDialog(message, product, product.getUnitPrice());
        } else {
            this.showError(result.getMessage());
        }

    }

    public final void showAddedDialog(@Nullable String message, @Nullable Product product, double price) {
        Analytics analytics = this.context.getAnalytics();
        // Analytics and the tracker are both optional, and each is skipped when the activity has
        // none.
        if (analytics != null) {
            Intrinsics.checkNotNull(product);
            analytics.logAddToCart(product, price);
        }

        AnalyticsTracker tracker = this.context.getAnalyticsTracker();
        if (tracker != null) {
            Intrinsics.checkNotNull(product);
            tracker.trackAddToCart(product);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.cart);
        builder.setMessage(message);
        // OK just dismisses the dialog, while the cart button triggers restartApplication.
        builder.setPositiveButton(this.context.getString(android.R.string.ok), null);
        builder.setNegativeButton(this.context.getString(R.string.cart), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                ProductViewModel.restartApplication(ProductViewModel.this, dialogInterface, which);
            }
        });
        builder.show();
    }

    public final void selectProduct() {
        // The listener is called only when there is a product, even though its parameter allows
        // null.
        if (this.product != null) {
            this.listener.onProductSelected(this.product);
        }

    }

    /**
     * Shows the server message in a dialog titled "attention" whose only button dismisses it.
     */
    public final void showError(@Nullable String message) {
        (new AlertDialog.Builder(this.context)).setTitle(R.string.attention).setMessage(message).setPositiveButton(this.context.getString(android.R.string.ok), null).show();
    }

    public interface Listener {
        void onProductSelected(@Nullable Product product);
    }

}
