/*
 * Backs an Android product detail screen through data-binding observables. It fetches one product,
 * fills the observables the layout reads, and turns user actions into repository calls whose
 * answers come back through ProductDetailListener: quantity steps, cart, wishlist, mail alerts,
 * sharing, rewards purchase and booking. loadProduct drives the flow: while firstLoad is true it
 * fetches and parses the product, stores it, refills the pack and discount lists, and then calls
 * loadProductData. loadProductData runs applyProductData and signals onDataReady, and related
 * products load after that. Later calls only reload related products unless updateBookingDates
 * sets firstLoad again. State is shared through the product field and the observables, and most
 * network answers arrive in callbacks that call back into this object's own methods.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.mrshop.dettaglio.view.ProductDetailActivity;
import com.cynenix.mrshop.products.view.BookingActivity;
import com.cynenix.softairgames.R;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import com.hwangjr.rxbus.RxBus;
import io.realm.RealmList;

/**
 * Keeps the activity, product id and listener for its whole life; every other field is screen
 * state that each load may replace.
 */
public final class ProductDetailViewModel {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final String productId;

    @NotNull
    private final ProductDetailListener listener;

    /**
     * Attribute combination id sent with cart, mail and product requests. It starts from the
     * constructor argument and is overwritten by applyProductData and after each stored load.
     */
    @Nullable
    private String productAttrId;

    /**
     * JSON from CartItem.listToJson for the one CartItem built in loadProduct. It is passed to the
     * custom fields screen and stays null until a stored load succeeds.
     */
    @Nullable
    private String quoteFields;

    /**
     * Booking start and end as passed to setBookingDates. That method sets both or clears both,
     * and addToCart takes the booked path only when both are non-null.
     */
    @Nullable
    private Long firstBookingDate;

    @Nullable
    private Long lastBookingDate;

    /**
     * Gates loadProduct: true runs the full product fetch, false only reloads related products. It
     * starts true, is cleared after a successful load, and is set true again by
     * updateBookingDates.
     */
    private boolean firstLoad;

    /**
     * Booking info serialized in loadProduct and handed to BookingActivity by openBookingActivity.
     */
    @Nullable
    private String bookingJson;

    @NotNull
    private ObservableBoolean showProductStockQuantity;

    @NotNull
    private ObservableBoolean relatedProductsAvailable;

    @NotNull
    private ObservableBoolean packProductsAvailable;

    @NotNull
    private ObservableField<String> productBookingRange;

    @NotNull
    private ObservableBoolean showProductBooking;

    @NotNull
    private ObservableBoolean showProductBookingRange;

    @NotNull
    private ObservableBoolean discountsAvailable;

    @NotNull
    private ObservableBoolean wishlistAvailable;

    @NotNull
    private ObservableBoolean fidelityAvailable;

    @NotNull
    private ObservableBoolean purchaseAsGiftAvailable;

    @NotNull
    private ObservableDouble quantity;

    /**
     * Quantity the user picked. It moves in steps of quantityToIncrement and is reset to one step
     * on each applyProductData.
     */
    @NotNull
    private ObservableDouble selectedQuantity;

    @NotNull
    private ObservableField<String> attributesLabel;

    @NotNull
    private ObservableField<String> attributesDescription;

    @NotNull
    private ObservableField<String> availabilityTitle;

    @NotNull
    private ObservableField<String> availabilityColor;

    @NotNull
    private ObservableBoolean wishlist;

    @NotNull
    private ObservableBoolean alreadyRequestedMailNotification;

    @NotNull
    private ObservableBoolean showProgress;

    @NotNull
    private ObservableBoolean unitIncrementAvailable;

    @NotNull
    private ObservableField<String> selectedQuantityText;

    /**
     * Step for quantity changes: 1 by default, or the quantity unit's increment once a product
     * with a unit is applied. A later product without a unit keeps the old step.
     */
    private double quantityToIncrement;

    @NotNull
    private ObservableBoolean cartAvailable;

    @NotNull
    private ObservableInt cartBadgeCount;

    /**
     * Filled from the pack_products array of the stored-load JSON and cleared before each refill,
     * so reloads don't duplicate entries.
     */
    @NotNull
    private final List<PackProduct> productsInPack;

    @NotNull
    private static final String PACK_PRODUCTS_KEY = "pack_products";

    /**
     * Filled the same way from the quantity_discounts array; its emptiness drives
     * discountsAvailable.
     */
    @NotNull
    private final List<QuantityDiscount> quantityDiscounts;

    @NotNull
    private static final String QUANTITY_DISCOUNTS_KEY = "quantity_discounts";

    /**
     * handlePendingActions runs the share when this is set and a login is reported, then clears
     * both pending flags.
     */
    private boolean pendingShare;

    private boolean pendingMail;

    /**
     * Product on screen. Many methods throw through requireNonNull when it is null, so they rely
     * on the constructor or a load having set it.
     */
    @Nullable
    private Product product;

    @NotNull
    private List<CustomFieldInfo> customizationFields;

    /**
     * Review fields from the last stored load's review summary, or null when that load had none.
     */
    @Nullable
    private List<CustomFieldInfo> reviewFields;

    /**
     * Set only when a stored load finds booking info; a later load without booking leaves the old
     * value.
     */
    @Nullable
    private BookingInfo bookingInfo;

    /**
     * which is the index in the options array built by showRequestInfoDialog. Index 0, the email
     * entry, shares the product info; index 1, the second entry, contacts the support address; any
     * other index does nothing. Reordering that array changes which action each entry runs.
     */
    public static final void onRequestInfoChoice(
            ProductDetailViewModel viewModel,
            String supportContact,
            DialogInterface dialog,
            int which
    ) {
        switch (which) {
            case 0:
                viewModel.shareProductInfo();
                break;
            case 1:
                viewModel.requestInfoByContact(supportContact);
                break;
            default:
                break;
        }
    }

    /**
     * Called by shareProduct once a dynamic link is built; a null link does nothing. The link
     * string goes into a plain-text ACTION_SEND chooser. The method returns Unit so it fits a
     * lambda that must return Unit.
     */
    public static final Unit shareDynamicLink(ProductDetailViewModel viewModel, Uri link) {
        if (link != null) {
            String dynamicLink = link.toString();
            Log.d("GlobalShare", "DynamicLink: " + dynamicLink);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, dynamicLink);
            sendIntent.setType("text/plain");

            viewModel.context.startActivity(Intent.createChooser(sendIntent, null));
        }

        return Unit.INSTANCE;
    }

    /**
     * Static accessors and setters that anonymous callbacks use to reach private state; they read
     * or write the fields directly with no checks.
     */
    public static final BaseActivity getActivity(ProductDetailViewModel viewModel) {
        return viewModel.context;
    }

    public static final ProductDetailListener getListener(ProductDetailViewModel viewModel) {
        return viewModel.listener;
    }

    public static final String getProductId(ProductDetailViewModel viewModel) {
        return viewModel.productId;
    }

    public static final String getQuoteFields(ProductDetailViewModel viewModel) {
        return viewModel.quoteFields;
    }

    /**
     * Delegates to loadRelatedProducts and drops its Unit.
     */
    public static final void reloadRelatedProducts(ProductDetailViewModel viewModel) {
        viewModel.loadRelatedProducts();
    }

    public static final void updateWishlist(ProductDetailViewModel viewModel, JsonObject result, boolean wishlistFlag) {
        viewModel.handleWishlistResponse(result, wishlistFlag);
    }

    public static final void setBookingJson(ProductDetailViewModel viewModel, String value) {
        viewModel.bookingJson = value;
    }

    public static final void setFirstLoad(ProductDetailViewModel viewModel, boolean value) {
        viewModel.firstLoad = value;
    }

    public static final void setProductAttrId(ProductDetailViewModel viewModel, String value) {
        viewModel.productAttrId = value;
    }

    public static final void setQuoteFields(ProductDetailViewModel viewModel, String value) {
        viewModel.quoteFields = value;
    }

    /**
     * Positive-button handler of the attention dialog. It throws at once when the product or its
     * attribute id is null. value is the selected quantity captured when the dialog was built, and
     * the dialog is dismissed right after the request starts, without waiting for its answer.
     */
    public static final void confirmRewardsPurchase(
            ProductDetailViewModel viewModel,
            double value,
            DialogInterface dialogInterface,
            int which
    ) {
        viewModel.listener.showLoading();

        FidelityRepository.INSTANCE.purchaseWithRewards(
                viewModel.context,
                viewModel.productId,
                Objects.requireNonNull(Objects.requireNonNull(viewModel.product).getProductAttributeId()),
                new ResultCallback2<Result2<JsonObject>>() {
                    @Override
                    public void onResult(Result2<JsonObject> result) {
                        ProductDetailViewModel.getListener(viewModel).hideLoading();

                        // A null result only hides loading; no message reaches the user.
                        if (result == null) {
                            return;
                        }

                        if (result.getData() != null) {
                            // The answer is the points account; the badge follows the cart fetched after it.
                            ProductCartApi.fetchCart(viewModel.context, cart -> {
                                if (cart != null) {
                                    Objects.requireNonNull(DatabaseHelper.Companion.getInstance()).parseCart(viewModel.context, cart, null);
                                    viewModel.updateCartBadge();
                                }
                            });
                            // Success reports the captured quantity, not the current
                            // selectedQuantity.
                            ProductDetailViewModel.getListener(viewModel).
                                    onProductAdded(result.getMessage(), viewModel.getProduct(), value);
                        } else {
                            // A failed rewards purchase reuses onMailNotificationResult to show
                            // the server message.
                            ProductDetailViewModel.getListener(viewModel).
                                    onMailNotificationResult(result.getMessage());
                        }
                    }
                }
        );

        dialogInterface.dismiss();
    }

    public static final void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Every observable is created before product data is applied, because applyProductData writes
     * into them. A product passed in is shown at once from that copy, before any fetch; with null
     * the screen waits for loadProduct. The cart badge is read last, from CartBadge.
     */
    public ProductDetailViewModel(
            @NotNull BaseActivity context,
            @Nullable Product product,
            @NotNull String productId,
            @Nullable String productAttrId,
            @NotNull ProductDetailListener listener
    ) {
        customizationFields = new ArrayList<>();
        reviewFields = new ArrayList<>();

        firstLoad = true;
        showProductStockQuantity = new ObservableBoolean(false);
        relatedProductsAvailable = new ObservableBoolean(false);
        packProductsAvailable = new ObservableBoolean(false);
        productBookingRange = new ObservableField<>("");
        showProductBooking = new ObservableBoolean(false);
        showProductBookingRange = new ObservableBoolean(false);
        discountsAvailable = new ObservableBoolean(false);
        wishlistAvailable = new ObservableBoolean(false);
        fidelityAvailable = new ObservableBoolean(false);
        purchaseAsGiftAvailable = new ObservableBoolean(false);
        quantity = new ObservableDouble();
        selectedQuantity = new ObservableDouble();
        attributesLabel = new ObservableField<>("");
        attributesDescription = new ObservableField<>();
        availabilityTitle = new ObservableField<>("");
        availabilityColor = new ObservableField<>("#ffffff");
        wishlist = new ObservableBoolean(false);
        alreadyRequestedMailNotification = new ObservableBoolean(false);
        // Progress starts visible and is hidden by the load callbacks in loadProduct.
        showProgress = new ObservableBoolean(true);
        unitIncrementAvailable = new ObservableBoolean(false);
        selectedQuantityText = new ObservableField<>("");
        quantityToIncrement = 1;
        cartAvailable = new ObservableBoolean(false);
        cartBadgeCount = new ObservableInt(0);
        productsInPack = new ArrayList<>();
        quantityDiscounts = new ArrayList<>();

        this.context = context;
        this.productId = productId;
        this.productAttrId = productAttrId;
        this.listener = listener;

        if (product != null) {
            this.product = product;
            this.applyProductData();
        }

        updateCartBadge();
    }

    /**
     * Binding predicates and getters: each returns false, null or an empty check when no product
     * is loaded.
     */
    public final boolean hasReviewSummary() {
        return this.product != null && this.product.getReviewSummary() != null;
    }

    public final boolean hasProductCode() {
        return this.product != null && this.product.getStockCode() != null;
    }

    public final boolean canAddToCart() {
        return this.product != null && this.product.canAddToCart();
    }

    public final boolean isCustomizable() {
        return this.product != null && this.product.isCustomizable();
    }

    public final boolean hasSku() {
        return !TextUtils.isEmpty(this.product != null
                ? this.product.getShortCode()
                : null);
    }

    /**
     * True only when both SKU and title exist and differ; a SKU equal to the title gives false.
     */
    public final boolean hasDifferentSku() {
        return this.product != null
                && this.product.getSku() != null
                && this.product.getTitle() != null
                && !Objects.equals(this.product.getSku(), this.product.getTitle());
    }

    public final boolean hasQuantityUnit() {
        return !TextUtils.isEmpty(this.product != null
                ? this.product.getUnitLabel()
                : null);
    }

    /**
     * True only for a minimum above 1: 2.0 gives true, 1.0 gives false. getMinimumQuantity is read
     * as a primitive, so once a product is set the boxed value is never null.
     */
    public final boolean hasMinimumQuantity() {
        return (product != null
                ? Double.valueOf(this.product.getMinimumQuantity())
                : null) != null && Objects.requireNonNull(this.product).getMinimumQuantity() > 1.0;
    }

    public final boolean hasAvailabilityTitle() {
        return !TextUtils.isEmpty(this.product != null
                ? this.product.getAvailabilityTitle()
                : null);
    }

    /**
     * True if either the main or the fallback description is non-empty; getDescriptionHtml relies
     * on this check before it picks one.
     */
    public final boolean hasDescription() {
        return !TextUtils.isEmpty(this.product != null
                ? this.product.getDescription()
                : null)
                || !TextUtils.isEmpty(this.product != null
                ? this.product.getFallbackDescription()
                : null);
    }

    public final boolean hasImages() {
        return this.product != null && this.product.getImages() != null &&
                this.product.getImages().size() > 0;
    }

    public final boolean hasAttributes() {
        return this.product != null
                && this.product.getAttributes() != null
                && this.product.getAttributes().size() > 0;
    }

    public final boolean hasShortDescription() {
        return !TextUtils.isEmpty(this.product != null
                ? this.product.getShortDescription()
                : null);
    }

    public final boolean requiresMailNotification() {
        return this.product != null && this.product.isMailNotificationEnabled();
    }

    /**
     * Returns the title alone when the suffix is empty; otherwise it joins title and suffix with
     * one space, so title T and suffix S give "T S".
     */
    @Nullable
    public final String getProductTitle() {
        return this.product != null
                && this.product.getTitle() != null
                && TextUtils.isEmpty(this.product.getTitleSuffix())
                ?
                this.product.getTitle()
                :
                String.format(
                        Locale.getDefault(),
                        "%s %s",
                        this.product != null ? this.product.getTitle() : null,
                        this.product != null ? this.product.getTitleSuffix() : null
                );
    }

    @Nullable
    public final String getProductSku() {
        return this.product != null ? this.product.getSku() : null;
    }

    @Nullable
    public final String getProductStockCode() {
        return this.product != null ? this.product.getStockCode() : null;
    }

    @Nullable
    public final String getProductSlug() {
        return this.product != null ? this.product.getSlug() : null;
    }

    @Nullable
    public final String getProductName() {
        return this.product != null ? this.product.getName() : null;
    }

    @Nullable
    public final String getProductShortDescription() {
        return this.product != null ? product.getShortDescription() : null;
    }

    @Nullable
    public final String getProductStockLabel() {
        return this.product != null ? this.product.getStockLabel() : null;
    }

    @Nullable
    public final String getProductShortCode() {
        return this.product != null ? this.product.getShortCode() : null;
    }

    @Nullable
    public final String getQuantityUnit() {
        return this.product != null ? this.product.getUnitLabel() : null;
    }

    /**
     * Builds the promotion text with one span per promotion keyword, filled with the alternate or
     * the normal description as NetworkUtils.useAlternateText decides. Throws if promotion info
     * exists with a null promotion list, or if a promotion has no keyword. Without promotion info
     * it returns an empty spannable, never null.
     */
    @Nullable
    public final SpannableString getDescriptionSpannable() {
        if (this.product != null
                && this.product.getPromotionInfo() != null) {
            SpannableString spannable = new SpannableString(this.product != null
                    && this.product.getPromotionInfo() != null
                    ? this.product.getPromotionInfo().getText()
                    : null);

            RealmList<Promotion> promotions = this.product != null
                    && this.product.getPromotionInfo() != null
                    ? this.product.getPromotionInfo().getPromotions()
                    : null;
            for (Promotion promo : Objects.requireNonNull(promotions)) {
                String keyword = Objects.requireNonNull(promo.getKeyword());
                String promoDescription = NetworkUtils.INSTANCE.useAlternateText(context)
                        ? promo.getAlternateDescription()
                        : promo.getDescription();
                // applySpan returns the spannable used next, so each pass builds on the spans of
                // the passes before it.
                spannable = NetworkUtils.applySpan(spannable, keyword, promoDescription);
            }

            return spannable;
        }
        return new SpannableString("");
    }

    /**
     * Uses the description when it is non-empty, else the fallback description, and parses it as
     * legacy-mode HTML. Returns null when hasDescription is false.
     */
    @Nullable
    public final Spanned getDescriptionHtml() {
        if (this.hasDescription()) {
            String description = this.product != null ? this.product.getDescription() : null;
            if (description == null || description.length() == 0) {
                description = this.product != null ? this.product.getFallbackDescription() : null;
            } else {
                description = this.product != null ? product.getDescription() : null;
            }
            Spanned spanned = HtmlCompat.fromHtml(Objects.requireNonNull(description), HtmlCompat.FROM_HTML_MODE_LEGACY);
            return spanned;
        }

        return null;
    }

    /**
     * Average rating, or 0 when there is no review summary.
     */
    public final float getRating() {
        return this.product != null
                && this.product.getReviewSummary() != null
                ? this.product.getReviewSummary().getAverageRating() : 0;
    }

    /**
     * Count in brackets: 12 reviews give "(12)", and no summary gives "(0)".
     */
    @NotNull
    public final String getReviewCountText() {
        return "("
                + (product != null && this.product.getReviewSummary() != null
                ? product.getReviewSummary().getReviewCount()
                : 0) + ")";
    }

    /**
     * Same count as getReviewCountText; zero when there is no review summary.
     */
    public final boolean hasReviews() {
        return (product != null && product.getReviewSummary() != null
                ? product.getReviewSummary().getReviewCount()
                : 0) > 0;
    }

    /**
     * The minimum is appended as a boxed Double, so a minimum of 3 ends the message with ": 3.0".
     */
    @Nullable
    public final String getMinQuantityMessage() {
        return context.getString(R.string.min_quantity_message)
                + ": "
                + (product != null ? Double.valueOf(product.getMinimumQuantity()) : null);
    }

    /**
     * Adds one step and keeps the result only within stock. With step 0.5, selected 1.0 and stock
     * 1.2, the new value 1.5 exceeds 1.2, so nothing changes. Stock below 1, including no product
     * (read as 0), sets no upper bound. The text is refreshed and the keyboard hidden in every
     * case.
     */
    public final void increaseSelectedQuantity() {
        double value = this.selectedQuantity.get() + this.quantityToIncrement;
        double allowedQuantity = this.product != null
                ? this.product.getAvailableQuantity()
                : 0.0;

        if (allowedQuantity < 1.0) {
            this.selectedQuantity.set(value);
        } else if (value <= allowedQuantity) {
            this.selectedQuantity.set(value);
        }
        this.updateSelectedQuantityText();
        KeyboardUtils.hideKeyboard(context);
    }

    /**
     * Lowers by one step but never below one step. With step 0.5, 1.0 becomes 0.5; from 0.5 the
     * result 0 is refused and nothing changes, not even the text or the keyboard.
     */
    public final void decreaseSelectedQuantity() {
        double value = this.selectedQuantity.get() - quantityToIncrement;
        if (value >= quantityToIncrement) {
            this.selectedQuantity.set(value);
            this.updateSelectedQuantityText();
            KeyboardUtils.hideKeyboard(this.context);
        }
    }

    /**
     * With a quantity unit, shows the double and the unit label, so 1.5 with label L gives "1.5
     * L". Without a unit the value is cast to int, so 2.7 shows as "2".
     */
    public final void updateSelectedQuantityText() {
        if (this.product != null && this.product.getQuantityUnit() != null) {
            selectedQuantityText.set(selectedQuantity.get() + " "
                    + (this.product != null && this.product.getQuantityUnit() != null
                    ? this.product.getQuantityUnit().getLabel()
                    : null));
        } else {
            selectedQuantityText.set(String.valueOf((int) selectedQuantity.get()));
        }
    }

    /**
     * Confirmation dialog for buying with rewards. The selected quantity is read now and passed to
     * confirmRewardsPurchase, so later edits don't change what is reported. Throws if the
     * product's promotion info, its gift option, the option's message or its promotions list is
     * null.
     */
    public final void showAttentionDialog() {
        AlertDialog.Builder builder;
        double value = this.selectedQuantity.get();

        builder = Dialogs.createConfirmDialog(
                this.context,
                this.context.getString(R.string.attention),
                this.context.getString(android.R.string.ok),
                (dialog, which) -> confirmRewardsPurchase(this, value, dialog, which),
                this.context.getString(android.R.string.cancel),
                (dialog, which) -> dismissDialog(dialog, which)
        );

        LayoutInflater inflater = this.context.getLayoutInflater();
        View alertSpannableLayout = inflater.inflate(R.layout.alert_spannable_layout, null);
        builder.setView(alertSpannableLayout);

        String message = Objects.requireNonNull(Objects.requireNonNull(Objects.requireNonNull(
                Objects.requireNonNull(this.product).getPromotionInfo()).getGiftOption()).getMessage());
        // Turns each literal backslash-n pair in the stored message into a real line break.
        String text = message.replace("\\n", System.lineSeparator());

        SpannableString spannable = new SpannableString(text);

        RealmList<Promotion> promotions = Objects.requireNonNull(Objects.requireNonNull(Objects.requireNonNull(
                Objects.requireNonNull(this.product).getPromotionInfo()).getGiftOption()).getPromotions());
        for (Promotion promo : promotions) {
            String keyword = Objects.requireNonNull(promo.getKeyword());
            // Always uses the normal description, unlike getDescriptionSpannable, which may pick
            // the alternate one.
            String promoDescription = promo.getDescription();
            spannable = NetworkUtils.applySpan(spannable, keyword, promoDescription);
        }

        TextView alertSpannableText = alertSpannableLayout.findViewById(R.id.alert_spannable_text);
        alertSpannableText.setText(spannable);

        builder.create();
        builder.show();
    }

    /**
     * Throws if there is no session. With a support contact it offers two choices, handled by
     * onRequestInfoChoice; without one it goes straight to shareProductInfo.
     */
    public final void showRequestInfoDialog() {
        UserSession userSession = SessionManager.getSession(this.context);
        userSession = Objects.requireNonNull(userSession);
        String supportContact = userSession.getSupportContact();

        if (supportContact != null) {
            // Order matters: indexes 0 and 1 map to the cases in onRequestInfoChoice.
            String[] options = new String[] {
                    context.getString(com.cynenix.softairgames.R.string.email),
                    context.getString(R.string.whatsapp_support)
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(this.context.getString(R.string.request_info));
            builder.setItems(options, (dialog, which) ->
                    onRequestInfoChoice(this, supportContact, dialog, which));
            builder.show();
        } else {
            this.shareProductInfo();
        }
    }

    /**
     * Tracks a product view only when both a product and analytics exist, with inWishlist
     * defaulting to false. loadProduct runs in every case.
     */
    public final void notifyProductSelection() {
        if (this.product != null) {
            Analytics analytics = this.context.getAnalytics();
            if (analytics != null) {
                String productId = Objects.requireNonNull(this.product != null ? this.product.getId() : null);
                boolean inWishlist = this.product != null
                        && this.product.getInWishlist() != null
                        ? this.product.getInWishlist() : false;
                String productName = this.product != null ? this.product.getName() : null;
                analytics.trackProductView(
                        productId,
                        inWishlist,
                        productName
                );
            }
        }
        this.loadProduct();
    }

    public final void openProductReviews() {
        Navigator navigator = this.context.getNavigator();
        if (navigator != null) {
            navigator.openProductReviews(productId);
        }
    }

    /**
     * Throws when a navigator exists and productAttrId is null.
     */
    public final void openProductDetail() {
        Navigator navigator = this.context.getNavigator();
        if (navigator != null) {
            navigator.openProductDetail(this.productId, Objects.requireNonNull(this.productAttrId));
        }
    }

    /**
     * Throws when a navigator exists and the product slug is null; the quantity unit may be null.
     */
    public final void openProductAttributes() {
        Navigator nav = context.getNavigator();
        if (nav != null) {
            nav.openProductAttributes(Objects.requireNonNull(getProductSlug()), getQuantityUnit());
        }
    }

    public final void openCartPage() {
        Navigator nav = context.getNavigator();
        if (nav != null) {
            nav.openCart(productId);
        }
    }

    /**
     * Subject and body are the same text: the request-info string, a space and the product name.
     * Throws if the product or the navigator is null.
     */
    public final void shareProductInfo() {
        String subject = context.getString(R.string.product_request_info)
                + " "
                + Objects.requireNonNull(product).getName();
        String text = context.getString(R.string.product_request_info)
                + " "
                + Objects.requireNonNull(product).getName();
        Navigator navigator = context.getNavigator();
        navigator = Objects.requireNonNull(navigator);
        navigator.requestInfo(subject, text);
    }

    /**
     * Throws if the product or the navigator is null; opens contact with the support address and
     * the same subject as shareProductInfo.
     */
    public final void requestInfoByContact(String supportContact) {
        String subject = context.getString(R.string.product_request_info)
                + " "
                + Objects.requireNonNull(product).getName();
        Navigator navigator = context.getNavigator();
        navigator = Objects.requireNonNull(navigator);
        navigator.requestInfoByContact(supportContact, subject);
    }

    /**
     * email may be null; onMailNotificationClick passes null for logged-in users. On any response,
     * success or not, a logged-in user's flag flips, and the flip comes before the null check. A
     * callback that delivers null then throws, and a null message shows nothing.
     */
    public final void requestMailNotification(@Nullable String email) {
        ProductCartApi.INSTANCE.sendMailNotification(context,
                productId,
                this.product != null ? this.product.getProductAttributeId() : null,
                email,
                new ResultCallback2<Result2<Boolean>>() {
                    @Override
                    public void onResult(Result2<Boolean> result) {
                        if (AuthStore.isLoggedIn(context)) {
                            alreadyRequestedMailNotification.set(!alreadyRequestedMailNotification.get());
                        }

                        Objects.requireNonNull(result);
                        if (result.getMessage() != null) {
                            listener.onMailNotificationResult(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Stores the new dates, then forces a full reload, because loadProduct only refetches while
     * firstLoad is true. The stored-load request carries these dates.
     */
    public final void updateBookingDates(long startTimestamp, long endTimestamp) {
        this.setBookingDates(startTimestamp, endTimestamp);
        firstLoad = true;
        this.loadProduct();
    }

    /**
     * Does nothing, and shows no loading, when canAddToCart is false. The quantity is captured
     * before the request, so the listener gets the value that was sent. Paths: with both booking
     * dates set it calls addBookedProduct; else, when the NetworkUtils backend check holds,
     * addToCart with the quantity cast to int and no customization id; else addProduct.
     */
    public final void addToCart(@Nullable String customizationId) {
        if (canAddToCart()) {
            double value = selectedQuantity.get();
            listener.showLoading();

            if (firstBookingDate != null && lastBookingDate != null) {
                ProductCartApi.INSTANCE.addBookedProduct(context,
                        productId,
                        this.product != null ? this.product.getProductAttributeId() : null,
                        customizationId,
                        value,
                        firstBookingDate,
                        lastBookingDate,
                        new ResultCallback2<Result2<JsonObject>>() {
                            @Override
                            public void onResult(Result2<JsonObject> result) {
                                listener.hideLoading();
                                if (result == null) {
                                    return;
                                }

                                if (result.getData() != null) {
                                    listener.onProductAdded(result.getMessage(), getProduct(), value);
                                } else {
                                    listener.showError(result.getMessage());
                                }
                            }
                        });
            } else {
                if (NetworkUtils.INSTANCE.isShopify()) {
                    // The cast truncates, so 2.5 is sent as 2.
                    ProductCartApi.INSTANCE.addToCart(context,
                            productId,
                            this.product != null ? this.product.getProductAttributeId() : null,
                            (int) value,
                            new ResultCallback2<Result2<JsonObject>>() {
                                @Override
                                public void onResult(Result2<JsonObject> result) {
                                    listener.hideLoading();

                                    if (result == null) {
                                        return;
                                    }

                                    if (result.getData() != null) {
                                        listener.onProductAdded(result.getMessage(), getProduct(), value);
                                    } else {
                                        listener.showError(result.getMessage());
                                    }
                                }
                            });
                } else {
                    ProductCartApi.INSTANCE.addProduct(context,
                            productId,
                            this.product != null ? this.product.getProductAttributeId() : null,
                            customizationId,
                            value,
                            new ResultCallback2<Result2<JsonObject>>() {
                                @Override
                                public void onResult(Result2<JsonObject> result) {
                                    listener.hideLoading();

                                    if (result == null) {
                                        return;
                                    }

                                    if (result.getData() != null) {
                                        listener.onProductAdded(result.getMessage(), getProduct(), value);
                                    } else {
                                        listener.showError(result.getMessage());
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Uploads the field values first. Only a response whose data has a non-null id_customization
     * goes on to addToCart with that id, which shows loading again. Data without that id ends
     * after loading is hidden; a null result or null data shows the generic error.
     */
    public final void addCustomizedToCart(@Nullable List<CustomFieldUpdateValue> list) {
        listener.showLoading();
        ProductCartApi.INSTANCE.uploadCustomizations(
                context,
                productId,
                this.product != null ? this.product.getProductAttributeId() : null, list,
                new ResultCallback2<Result2<JsonObject>>() {
                    @Override
                    public void onResult(Result2<JsonObject> result) {
                        listener.hideLoading();

                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().has("id_customization")
                                        && !result.getData().get("id_customization").isJsonNull()) {
                                    String customizationId = result.getData().get("id_customization").getAsString();

                                    addToCart(customizationId);
                                }
                            } else {
                                listener.showError(context.getString(R.string.error_generic));
                            }
                        } else {
                            listener.showError(context.getString(R.string.error_generic));
                        }
                    }
                });
    }

    /**
     * When logged in, it toggles by the current wishlist observable: it removes when the flag is
     * set and adds otherwise, and both answers go through handleWishlistResponse with the intended
     * flag. When logged out it opens login with the product id, throwing when the product is null.
     */
    public final void onWishlistClick() {
        if (AuthStore.isLoggedIn(context)) {
            listener.showLoading();
            if (wishlist.get()) {
                ShopApiClient.INSTANCE.removeFromWishlist(
                        context,
                        productId,
                        new ResultCallback2<JsonObject>() {
                            @Override
                            public void onResult(JsonObject result) {
                                updateWishlist(ProductDetailViewModel.this, result, false);
                            }
                        });
            } else {
                ShopApiClient.INSTANCE.addToWishlist(
                        context,
                        productId,
                        new ResultCallback2<JsonObject>() {
                            @Override
                            public void onResult(JsonObject result) {
                                updateWishlist(ProductDetailViewModel.this, result, true);

                                // Analytics run only after an add. The tracker must exist or this
                                // throws, after the response has already been handled.
                                Analytics analytics = ProductDetailViewModel.getActivity(ProductDetailViewModel.this).getAnalytics();
                                if (analytics != null) {
                                    analytics.trackAddToWishlist(Objects.requireNonNull(getProduct()), getQuantity().get());
                                }
                                AnalyticsTracker tracker = ProductDetailViewModel.getActivity(ProductDetailViewModel.this).getAnalyticsTracker();
                                Objects.requireNonNull(tracker);
                                tracker.trackAddToWishlist(Objects.requireNonNull(getProduct()));
                            }
                        });
            }
        } else {
            Navigator navigator = context.getNavigator();
            if (navigator != null) {
                String productId = this.product != null ? this.product.getId() : null;
                navigator.openLogin(Objects.requireNonNull(productId));
            }
        }
    }

    /**
     * Does nothing unless the product has mail notification enabled. Logged-in users send a
     * request with no address whatever the flag. Logged-out users get the address dialog only when
     * no request was made yet, and nothing when one was.
     */
    public final void onMailNotificationClick() {
        if (this.requiresMailNotification()) {
            if (alreadyRequestedMailNotification.get()) {
                if (AuthStore.isLoggedIn(context)) {
                    this.requestMailNotification(null);
                }
            } else {
                if (AuthStore.isLoggedIn(context)) {
                    this.requestMailNotification(null);
                } else {
                    listener.showMailNotificationDialog();
                }
            }
        }
    }

    /**
     * Acts only on a login; a false call leaves the pending flags untouched.
     */
    public final void handlePendingActions(boolean isLoggedIn) {
        if (isLoggedIn) {
            if (pendingShare) {
                this.shareProduct();
            }

            pendingMail = false;
            pendingShare = false;
        }
    }

    /**
     * Hides loading and posts WISHLIST_UPDATE on RxBus with the product before checking the
     * result, so subscribers hear of failures too. A null result shows an error chosen by the
     * intended flag. Otherwise the flag is written to the database. On success the local product
     * and the observable follow it, the stored wishlist is cleared and rebuilt from result, and
     * related products reload after that save.
     */
    public final void handleWishlistResponse(JsonObject result, boolean wishlistFlag) {
        listener.hideLoading();

        RxBus.get().post("WISHLIST_UPDATE", getProduct());

        if (result != null) {
            DatabaseHelper db = DatabaseHelper.Companion.getInstance();
            if (db != null) {
                db.setWishlistFlagAsync(productId, wishlistFlag, new ResultCallback2<Boolean>() {
                    @Override
                    public void onResult(Boolean updated) {
                        // Throws if the callback delivers null. The screen's copy of the product
                        // takes the flag written, and the observable is read back from it.
                        if (Objects.requireNonNull(updated)) {
                            if (getProduct() != null) getProduct().setWishlist(wishlistFlag);
                            Boolean inWishlist = getProduct() != null ? getProduct().getInWishlist() : null;
                            wishlist.set(Objects.requireNonNull(inWishlist));
                            DatabaseHelper db1 = DatabaseHelper.Companion.getInstance();
                            if (db1 != null) {
                                db1.clearWishlist();
                            }
                            DatabaseHelper db2 = DatabaseHelper.Companion.getInstance();
                            if (db2 != null) {
                                db2.saveWishlistAsync(context, result, new ResultCallback2<Wishlist>() {
                                    @Override
                                    public void onResult(Wishlist entity) {
                                        reloadRelatedProducts(ProductDetailViewModel.this);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } else {
            listener.showErrorResource(wishlistFlag ? R.string.add_to_wishlist_error : R.string.remove_from_wishlist_error);
        }
    }

    /**
     * Builds a dynamic link for the product asynchronously; shareDynamicLink sends it once it is
     * ready.
     */
    public final void shareProduct() {
        ShareHelper.createDynamicLink(context, product, uri -> shareDynamicLink(this, uri));
    }

    /**
     * Customizable products open the custom fields screen with quoteFields, which stays null until
     * a stored load has run. Other products go to the custom fields manager held statically by
     * ProductDetailActivity, if one is set.
     */
    public final void checkCustomFieldsAndProceed() {
        if (isCustomizable()) {
            Navigator nav = context.getNavigator();
            if (nav != null) {
                nav.openCustomFields(productId, quoteFields);
            }
        } else {
            ProductCustomFieldsManagerActivity customFieldsManager = ProductDetailActivity.Companion.getCustomFieldsManager();
            if (customFieldsManager != null) {
                customFieldsManager.onCheckCustomFields();
            }
        }
    }

    public final void updateCartBadge() {
        cartBadgeCount.set(CartBadge.INSTANCE.getCartCount(context));
    }

    @NotNull
    public final ObservableField<String> getProductBookingRange() {
        return productBookingRange;
    }

    @NotNull
    public final ObservableBoolean getShowProductBooking() {
        return showProductBooking;
    }

    @NotNull
    public final ObservableBoolean getShowProductBookingRange() {
        return showProductBookingRange;
    }

    @NotNull
    public final ObservableBoolean getDiscountsAvailable() {
        return discountsAvailable;
    }

    @NotNull
    public final ObservableBoolean getShowProductStockQuantity() {
        return showProductStockQuantity;
    }

    @NotNull
    public final ObservableBoolean getFidelityAvailable() {
        return fidelityAvailable;
    }

    @NotNull
    public final ObservableBoolean getWishlistAvailable() {
        return wishlistAvailable;
    }

    @NotNull
    public final ObservableBoolean getRelatedProductsAvailable() {
        return relatedProductsAvailable;
    }

    @NotNull
    public final ObservableBoolean getPurchaseAsGiftAvailable() {
        return purchaseAsGiftAvailable;
    }

    @NotNull
    public final ObservableDouble getQuantity() {
        return quantity;
    }

    @NotNull
    public final ObservableDouble getSelectedQuantity() {
        return selectedQuantity;
    }

    @NotNull
    public final ObservableField<String> getAttributesLabel() {
        return attributesLabel;
    }

    @NotNull
    public final ObservableField<String> getAttributesDescription() {
        return attributesDescription;
    }

    @NotNull
    public final ObservableBoolean getWishlist() {
        return wishlist;
    }

    @NotNull
    public final ObservableBoolean getAlreadyRequestedMailNotification() {
        return alreadyRequestedMailNotification;
    }

    @NotNull
    public final ObservableBoolean getPackProductsAvailable() {
        return packProductsAvailable;
    }

    @NotNull
    public final ObservableBoolean getShowProgress() {
        return showProgress;
    }

    @NotNull
    public final ObservableBoolean getUnitIncrementAvailable() {
        return unitIncrementAvailable;
    }

    @NotNull
    public final ObservableField<String> getSelectedQuantityText() {
        return selectedQuantityText;
    }

    /**
     * Live lists: loadProduct clears and refills them, so holders see the changes without needing
     * a new reference.
     */
    @NotNull
    public final List<PackProduct> getProductsInPack() {
        return productsInPack;
    }

    @NotNull
    public final List<QuantityDiscount> getQuantityDiscounts() {
        return quantityDiscounts;
    }

    @NotNull
    public final ObservableField<String> getAvailabilityTitle() {
        return availabilityTitle;
    }

    @NotNull
    public final ObservableField<String> getAvailabilityColor() {
        return availabilityColor;
    }

    @NotNull
    public final List<CustomFieldInfo> getCustomizationFields() {
        return customizationFields;
    }

    @Nullable
    public final BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public final void setBookingInfo(@Nullable BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public final void setCustomizationFields(@NotNull List<CustomFieldInfo> customizationFields) {
        this.customizationFields = customizationFields;
    }

    public final void setReviewFields(@Nullable List<CustomFieldInfo> reviewFields) {
        this.reviewFields = reviewFields;
    }

    @Nullable
    public final Product getProduct() {
        return product;
    }

    /**
     * Only stores the product; the observables keep their old values until applyProductData or
     * loadProductData runs.
     */
    public final void setProduct(@Nullable Product product) {
        this.product = product;
    }

    public final double getQuantityToIncrement() {
        return quantityToIncrement;
    }

    @NotNull
    public final ObservableInt getCartBadgeCount() {
        return cartBadgeCount;
    }

    @NotNull
    public final ObservableBoolean getCartAvailable() {
        return cartAvailable;
    }

    /**
     * Both timestamps must be non-zero; a zero in either clears both dates and the range text.
     * Equal instants show one day-month-year date, and different instants show "start / end". Two
     * different instants on the same day still show both dates.
     */
    public final void setBookingDates(long startTimestamp, long endTimestamp) {
        if (startTimestamp != 0L && endTimestamp != 0L) {
            firstBookingDate = startTimestamp;
            lastBookingDate = endTimestamp;

            // timestamps are in seconds
            Date startDate = new Date(startTimestamp * 1000);
            Date endDate = new Date(endTimestamp * 1000);

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            if (!Objects.equals(startDate, endDate)) {
                productBookingRange.set(String.format(
                        Locale.getDefault(),
                        "%s / %s",
                        format.format(startDate),
                        format.format(endDate)
                ));
            } else {
                productBookingRange.set(String.format(
                        Locale.getDefault(),
                        "%s",
                        format.format(startDate)
                ));
            }
        } else {
            firstBookingDate = null;
            lastBookingDate = null;
            productBookingRange.set("");
        }
    }

    /**
     * bookingJson stays null until a stored load finds booking info. The started activity's result
     * returns to context under REQUEST_BOOKING.
     */
    public final void openBookingActivity() {
        Intent intent = new Intent(context, BookingActivity.class);
        intent.putExtra("keyBooking", this.bookingJson);
        context.startActivityForResult(intent, ProductDetailActivity.REQUEST_BOOKING);
    }

    /**
     * Returns Unit for Kotlin callers. With firstLoad false only related products reload.
     * Otherwise the NetworkUtils backend check picks the repository. The other path requests the
     * product with the current booking dates, so updateBookingDates changes what it fetches.
     */
    public final Unit loadProduct() {
        if (firstLoad) {
            if (NetworkUtils.INSTANCE.isShopify()) {
                new ShopifyRepository(this.context).fetchProductById(
                        productId, productAttrId,
                        new ErrorResultCallback<Product>() {
                            @Override
                            public void onError(@NotNull ApiError error) {
                                // Callbacks move to the UI thread with runOnUiThread before they
                                // touch the observables and the listener, whatever thread the
                                // repository answers on.
                                getActivity(ProductDetailViewModel.this).runOnUiThread(() -> {
                                    showProgress.set(false);
                                    listener.showError(error.getMessage());
                                });
                            }

                            @Override
                            public void onResult(@NotNull Product result) {
                                getActivity(ProductDetailViewModel.this).runOnUiThread(() -> {
                                    showProgress.set(false);
                                    firstLoad = false;
                                    // The product is stored before loadProductData, which requires
                                    // it non-null.
                                    setProduct(result);
                                    loadProductData();
                                    ProductDetailViewModel.reloadRelatedProducts(ProductDetailViewModel.this);
                                });
                            }
                        });
            } else {
                ProductRepository.INSTANCE.getProductForBooking(context, productId, productAttrId, firstBookingDate, lastBookingDate, new ResultCallback2<JsonObject>() {
                    @Override
                    public void onResult(JsonObject result) {
                        if (result != null) {
                            DatabaseHelper db = DatabaseHelper.Companion.getInstance();
                            Objects.requireNonNull(db);
                            // Parsed straight from the JSON, not read back from the database.
                            // Throws if no database instance exists or if parsing yields null.
                            Product product = db.parseProductFromJson(ProductDetailViewModel.getActivity(ProductDetailViewModel.this), result);

                            // quoteFields becomes the JSON of a one-item list: a CartItem with
                            // checkout area NONE and the product's quote custom fields.
                            CartItem.CheckoutArea checkoutArea = CartItem.CheckoutArea.NONE;
                            List<CustomFieldInfo> desiredFields = Objects.requireNonNull(product).getQuoteCustomFields();
                            CartItem cartItem = new CartItem(checkoutArea.getValue(), desiredFields);
                            List<CartItem> cartItems = Collections.singletonList(cartItem);
                            ProductDetailViewModel.setQuoteFields(ProductDetailViewModel.this, CartItem.Companion.listToJson(cartItems));
                            Log.d("PDVM", Objects.requireNonNull(ProductDetailViewModel.getQuoteFields(ProductDetailViewModel.this)));

                            setCustomizationFields(product.getCustomizationFields());

                            reviewFields = product.getReviewSummary() != null ? product.getReviewSummary().getReviewFields() : null;

                            BookingInfo bookingInfo = product.getBookingInfo();
                            // The booking section shows only when booking info is present;
                            // otherwise the earlier bookingInfo and bookingJson are kept.
                            if (bookingInfo != null) {
                                getShowProductBooking().set(true);

                                ProductDetailViewModel.setBookingJson(ProductDetailViewModel.this, BookingInfo.Companion.toJson(bookingInfo));
                                ProductDetailViewModel.this.setBookingInfo(bookingInfo);
                            } else {
                                getShowProductBooking().set(false);
                            }

                            // Stored attribute values are wiped before the product is saved.
                            DatabaseHelper attributesDB = DatabaseHelper.Companion.getInstance();
                            if (attributesDB != null) {
                                attributesDB.clearAttributeValues();
                            }
                            DatabaseHelper productsDB = DatabaseHelper.Companion.getInstance();
                            if (productsDB != null) {
                                productsDB.saveProductsFromObject(ProductDetailViewModel.getActivity(ProductDetailViewModel.this), result, new ResultCallback2<List<Product>>() {
                                    @Override
                                    public void onResult(List<Product> products) {
                                        // Progress hides on any save result. An empty save keeps
                                        // firstLoad true and never calls onDataReady, so a later
                                        // loadProduct fetches again.
                                        showProgress.set(false);

                                        if (products != null && !products.isEmpty()) {
                                            firstLoad = false;
                                            // The displayed product is the one parsed above, this
                                            // screen's own copy: the stored row is shared with every
                                            // screen of the product and is rewritten by each load.
                                            setProduct(product);
                                            // productAttrId follows the parsed product, so later
                                            // cart and notification calls use its attribute id.
                                            ProductDetailViewModel.setProductAttrId(ProductDetailViewModel.this, ProductDetailViewModel.this.getProduct() != null ? ProductDetailViewModel.this.getProduct().getProductAttributeId() : null);

                                            // With this naming policy Gson reads the JSON key
                                            // foo_bar into a field named fooBar on PackProduct and
                                            // QuantityDiscount.
                                            Gson gson = new GsonBuilder()
                                                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                                    .create();

                                            getProductsInPack().clear();
                                            getQuantityDiscounts().clear();
                                            // check if this is a pack
                                            JsonArray packListArray = result.getAsJsonArray(ProductDetailViewModel.PACK_PRODUCTS_KEY);
                                            // getAsJsonArray yields null when the key is absent,
                                            // so products that aren't packs skip the loop.
                                            if (packListArray != null) {
                                                for (int i = 0; i < packListArray.size(); i++) {
                                                    PackProduct item = gson.fromJson(packListArray.get(i), PackProduct.class);
                                                    if (item != null) {
                                                        getProductsInPack().add(item);
                                                    }
                                                }
                                            }

                                            // check if discounts are applicable
                                            JsonArray quantityDiscountsArray = result.getAsJsonArray(ProductDetailViewModel.QUANTITY_DISCOUNTS_KEY);
                                            if (quantityDiscountsArray != null) {
                                                for (int i = 0; i < quantityDiscountsArray.size(); i++) {
                                                    QuantityDiscount item = gson.fromJson(quantityDiscountsArray.get(i), QuantityDiscount.class);
                                                    if (item != null) {
                                                        getQuantityDiscounts().add(item);
                                                    }
                                                }
                                            }

                                            // The lists are filled before loadProductData, because
                                            // applyProductData derives packProductsAvailable and
                                            // discountsAvailable from whether they are empty.
                                            loadProductData();
                                            ProductDetailViewModel.reloadRelatedProducts(ProductDetailViewModel.this);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A null response hides progress and still calls onDataReady, leaving
                            // the previous product and firstLoad as they were.
                            showProgress.set(false);
                            listener.onDataReady();
                        }
                    }
                });
            }
        } else {
            this.loadRelatedProducts();
        }

        return Unit.INSTANCE;
    }

    /**
     * Does nothing without a product. When the NetworkUtils backend check holds, the answer is
     * only logged, and no flag or listener changes. Otherwise a null array clears the flag and
     * sends null to the listener. A non-empty save replaces the stored related list for productId,
     * and the listener is called only with a non-empty result.
     */
    public final Unit loadRelatedProducts() {
        if (product != null) {
            if (NetworkUtils.INSTANCE.isShopify()) {
                new ShopifyRepository(this.context).fetchProductsByIds(
                        productId,
                        new ErrorResultCallback<List<? extends Product>>() {
                            @Override
                            public void onError(@NotNull ApiError error) {
                                Log.d("RELATED", "ERROR");
                            }

                            @Override
                            public void onResult(@NotNull List<? extends Product> result) {
                                Log.d("RELATED", result.toString());
                            }
                        });
            } else {
                ProductRepository.INSTANCE.getRelatedProducts(context, productId, new ResultCallback2<JsonArray>() {
                    @Override
                    public void onResult(JsonArray array) {
                        if (array == null) {
                            relatedProductsAvailable.set(false);
                            listener.onRelatedProductsDataReady(null);
                        } else {
                            DatabaseHelper database = DatabaseHelper.Companion.getInstance();

                            if (database != null) {
                                database.saveProductsAsyncDefault(context, array, new ResultCallback2<List<Product>>() {
                                    @Override
                                    public void onResult(List<Product> products) {
                                        if (products != null && !products.isEmpty()) {
                                            DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                                            if (databaseHelper != null) {
                                                // Old links are cleared before the new ids are
                                                // saved, so the stored list holds only this answer.
                                                databaseHelper.clearRelatedProducts(productId, new ResultCallback2<Boolean>() {
                                                    @Override
                                                    public void onResult(Boolean result) {
                                                        List<String> ids = new ArrayList<>();
                                                        for (Product product : products) {
                                                            // A null entry adds a null id instead of being
                                                            // skipped.
                                                            ids.add(product != null ? product.getId() : null);
                                                        }

                                                        DatabaseHelper related = DatabaseHelper.Companion.getInstance();
                                                        if (related != null) {
                                                            related.saveRelatedProductsAsync(context, productId, ids, new ResultCallback2<RealmList<Product>>() {
                                                                @Override
                                                                public void onResult(RealmList<Product> relatedProducts) {
                                                                    if (relatedProducts == null || relatedProducts.isEmpty()) {
                                                                        relatedProductsAvailable.set(false);
                                                                    } else {
                                                                        relatedProductsAvailable.set(true);
                                                                        listener.onRelatedProductsDataReady(relatedProducts);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            // An empty save only clears the flag; the listener
                                            // hears nothing.
                                            relatedProductsAvailable.set(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Applies the product to the observables, then tells the listener the data is ready; requires
     * the product to be non-null.
     */
    public final void loadProductData() {
        this.applyProductData();
        listener.onDataReady();
    }

    /**
     * Throws when the product is null. Session flags are set only when a session exists, and the
     * gift flag only when the promotion info holds a gift option; otherwise they keep their
     * earlier values. Ends by resetting the selected quantity to one step and refreshing its text,
     * which discards any quantity the user had chosen.
     */
    public final void applyProductData() {
        UserSession userSession = SessionManager.getSession(context);
        if (userSession != null) {
            wishlistAvailable.set(userSession.isWishlistEnabled());
            showProductStockQuantity.set(userSession.isStockQuantityVisible());
            fidelityAvailable.set(userSession.isFidelityEnabled());

            boolean giftAvailable = Objects.requireNonNull(product).getPromotionInfo() != null
                    && Objects.requireNonNull(Objects.requireNonNull(this.product).getPromotionInfo()).getGiftOption() != null;
            if (giftAvailable) {
                GiftOption option = Objects.requireNonNull(Objects.requireNonNull(
                        Objects.requireNonNull(this.product).getPromotionInfo()).getGiftOption());
                purchaseAsGiftAvailable.set(option.isAvailable());
            }
        }

        this.quantity.set(Objects.requireNonNull(product).getAvailableQuantity());
        if (this.product != null
                && this.product.getInWishlist() != null) {
            // The wishlist observable changes only when the product states a value.
            this.wishlist.set(Objects.requireNonNull(this.product.getInWishlist()));
        }
        this.availabilityTitle.set(Objects.requireNonNull(product).getAvailabilityTitle());
        this.availabilityColor.set(Objects.requireNonNull(product).getAvailabilityColor());
        this.alreadyRequestedMailNotification.set(Objects.requireNonNull(product).isMailNotificationRequested());
        this.attributesDescription.set(Objects.requireNonNull(product).getAttributesDescription());

        AbstractList<ProductAttribute> attributes = this.product != null
                ? this.product.getAttributes()
                : null;
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        // Only the first attribute's name, plus a space, is taken: once the label is non-empty,
        // later iterations skip. Attributes Size then Color give "Size ", and a label set by an
        // earlier load is kept.
        for (ProductAttribute attribute : attributes) {
            String label = attributesLabel.get();
            if (label == null || label.length() == 0) {
                attributesLabel.set(attribute.getName() + " ");
            }
        }

        packProductsAvailable.set(!productsInPack.isEmpty());
        discountsAvailable.set(!quantityDiscounts.isEmpty());

        productAttrId = this.product != null ? this.product.getProductAttributeId() : null;
        // A product with a quantity unit turns on unit steps and takes the unit's increment, for
        // example 0.25. Without a unit neither the flag nor the step is touched.
        if (this.product != null && this.product.getQuantityUnit() != null) {
            this.unitIncrementAvailable.set(true);
            this.quantityToIncrement = this.product != null
                    && this.product.getQuantityUnit() != null
                    ? this.product.getQuantityUnit().getIncrement()
                    : 1;
        }
        selectedQuantity.set(quantityToIncrement);
        updateSelectedQuantityText();
    }

    /**
     * Screen-side callbacks, called from network callbacks. On the backend-check path the product
     * load moves to the UI thread first.
     */
    public interface ProductDetailListener {
        /**
         * quantity is the value captured when the request started.
         */
        void onProductAdded(@Nullable String message, @Nullable Product product, double quantity);

        /**
         * Also carries the failure message of a rewards purchase.
         */
        void onMailNotificationResult(@Nullable String message);

        void showError(@Nullable String message);

        void showErrorResource(int resource);

        /**
         * Called after a product is applied, and also when the stored load gets a null response.
         */
        void onDataReady();

        /**
         * Receives null when the related fetch fails; otherwise it is called only with a non-empty
         * list.
         */
        void onRelatedProductsDataReady(@Nullable RealmList<Product> products);

        void showLoading();

        void hideLoading();

        void showMailNotificationDialog();
    }

    /**
     * Declares no members; the static Companion field holds an instance of it.
     */
    public static final class Companion {
        public Companion() {
        }
    }
}
