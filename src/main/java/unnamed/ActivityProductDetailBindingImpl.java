/*
 * Keeps every other view of the product screen in line with its view model. The constructor ties
 * each button to a view-model action. setViewModel registers eighteen observables, and a change to
 * any of them sets the dirty flag and schedules executeBindings, which rereads the model and
 * rewrites all views by id. Views are looked up through the kept root on each bind, and the pack
 * and discount lists are rebuilt every time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the product screen to its view model: texts and visibility from the product and the view model's
 * observables, the pack and discount lines, and each button to its view-model action.
 */
public class ActivityProductDetailBindingImpl extends ActivityProductDetailBinding {
  /**
   * Kept so the helpers can find views by id, both in the constructor and on each bind.
   */
  private final View root;
  private boolean dirty;

  public ActivityProductDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 18 is the slot count and must cover registration ids 0 to 17 in setViewModel.
    super(bindingComponent, root, 18, root.findViewById(R.id.toolbar), root.findViewById(R.id.image_pager),
        root.findViewById(R.id.customization_list), root.findViewById(R.id.related_list));
    this.root = root;
    // Each lambda reads the viewModel field when clicked, so the actions reach a model set later,
    // and onClick drops clicks while none is set.
    onClick(R.id.attributes, () -> viewModel.openProductAttributes());
    onClick(R.id.rating_row, () -> viewModel.openProductReviews());
    onClick(R.id.booking_button, () -> viewModel.openBookingActivity());
    onClick(R.id.quantity_decrease, () -> viewModel.decreaseSelectedQuantity());
    onClick(R.id.quantity_increase, () -> viewModel.increaseSelectedQuantity());
    onClick(R.id.add_to_cart, () -> viewModel.checkCustomFieldsAndProceed());
    onClick(R.id.gift_button, () -> viewModel.showAttentionDialog());
    onClick(R.id.mail_notification, () -> viewModel.onMailNotificationClick());
    onClick(R.id.wishlist_button, () -> viewModel.onWishlistClick());
    onClick(R.id.share_button, () -> viewModel.shareProduct());
    onClick(R.id.request_info, () -> viewModel.showRequestInfoDialog());
    onClick(R.id.cart_button, () -> viewModel.openCartPage());
    setRootTag(root);
    invalidateAll();
  }

  private void onClick(int id, Runnable action) {
    root.findViewById(id).setOnClickListener(v -> { if (viewModel != null) action.run(); });
  }

  private void show(int id, boolean visible) {
    root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void text(int id, CharSequence text) {
    ((TextView) root.findViewById(id)).setText(text);
  }

  private static String number(double value) {
    // A whole value loses its decimal part through the long cast: 3.0 gives 3, while 2.5 stays
    // 2.5.
    return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
  }

  @Override
  public void setViewModel(@Nullable ProductDetailViewModel viewModel) {
    this.viewModel = viewModel;
    // With a null model nothing is registered, and the rebind it requests returns at once in
    // executeBindings.
    if (viewModel != null) {
      updateRegistration(0, viewModel.getShowProgress());
      updateRegistration(1, viewModel.getAvailabilityTitle());
      updateRegistration(2, viewModel.getAvailabilityColor());
      updateRegistration(3, viewModel.getQuantity());
      updateRegistration(4, viewModel.getShowProductStockQuantity());
      updateRegistration(5, viewModel.getAttributesDescription());
      updateRegistration(6, viewModel.getPackProductsAvailable());
      updateRegistration(7, viewModel.getDiscountsAvailable());
      updateRegistration(8, viewModel.getShowProductBooking());
      updateRegistration(9, viewModel.getProductBookingRange());
      updateRegistration(10, viewModel.getSelectedQuantityText());
      updateRegistration(11, viewModel.getFidelityAvailable());
      updateRegistration(12, viewModel.getPurchaseAsGiftAvailable());
      updateRegistration(13, viewModel.getAlreadyRequestedMailNotification());
      updateRegistration(14, viewModel.getWishlist());
      updateRegistration(15, viewModel.getWishlistAvailable());
      updateRegistration(16, viewModel.getCartBadgeCount());
      updateRegistration(17, viewModel.getRelatedProductsAvailable());
    }
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    ProductDetailViewModel vm = viewModel;
    // Without a model the views keep what they last showed.
    if (vm == null) {
      return;
    }
    Context context = root.getContext();
    Product product = vm.getProduct();
    // Until the product is present, the title, price and minimum quantity text are cleared and the
    // share and request buttons hidden.
    boolean loaded = product != null;
    show(R.id.progress_bar, vm.getShowProgress().get());
    text(R.id.product_title, loaded ? vm.getProductTitle() : null);
    show(R.id.product_sku, vm.hasSku());
    text(R.id.product_sku, vm.getProductShortCode());
    text(R.id.product_price, loaded ? product.getPriceLabel() : null);
    show(R.id.promotion_text, loaded && product.getPromotionInfo() != null);
    text(R.id.promotion_text, vm.getDescriptionSpannable());
    TextView availability = root.findViewById(R.id.availability);
    availability.setText(vm.getAvailabilityTitle().get());
    // A colour string parseColor cannot read makes it throw, and the text falls back to black
    // instead of the bind failing.
    try {
      availability.setTextColor(Color.parseColor(vm.getAvailabilityColor().get()));
    } catch (RuntimeException e) {
      availability.setTextColor(Color.BLACK);
    }
    // Shown only when the flag is on and the quantity is above zero; the text is set either way,
    // so 3.0 appears as 3 in the stock_quantity string.
    show(R.id.stock_quantity, vm.getShowProductStockQuantity().get() && vm.getQuantity().get() > 0);
    text(R.id.stock_quantity, context.getString(R.string.stock_quantity, number(vm.getQuantity().get())));
    show(R.id.attributes, vm.hasAttributes());
    text(R.id.attributes, vm.getAttributesDescription().get());
    show(R.id.rating_row, vm.hasReviewSummary());
    ((RatingBar) root.findViewById(R.id.rating_bar)).setRating(vm.getRating());
    text(R.id.review_count, vm.getReviewCountText());
    show(R.id.short_description, vm.hasShortDescription());
    text(R.id.short_description, vm.getProductShortDescription());
    show(R.id.description, vm.hasDescription());
    text(R.id.description, vm.getDescriptionHtml());
    LinearLayout pack = root.findViewById(R.id.pack_list);
    // Cleared first, since every bind rebuilds the list and would otherwise append the same lines
    // again.
    pack.removeAllViews();
    if (vm.getPackProductsAvailable().get()) {
      addLine(pack, context.getString(R.string.pack_contents));
      for (PackProduct item : vm.getProductsInPack()) {
        addLine(pack, context.getString(R.string.pack_product, item.getQuantity(), item.getName()));
      }
    }
    LinearLayout discounts = root.findViewById(R.id.discount_list);
    discounts.removeAllViews();
    if (vm.getDiscountsAvailable().get()) {
      addLine(discounts, context.getString(R.string.quantity_discounts));
      for (QuantityDiscount tier : vm.getQuantityDiscounts()) {
        // Reduction times 100, rounded: 0.15 gives 15, 0.125 gives 12.5 and rounds to 13.
        addLine(discounts, context.getString(R.string.quantity_discount, tier.getQuantity(), Math.round(tier.getReduction() * 100)));
      }
    }
    show(R.id.booking_button, vm.getShowProductBooking().get());
    // The range line shows only for a non-empty string; null counts as empty.
    show(R.id.booking_range, !TextUtils.isEmpty(vm.getProductBookingRange().get()));
    text(R.id.booking_range, vm.getProductBookingRange().get());
    show(R.id.min_quantity, vm.hasMinimumQuantity());
    text(R.id.min_quantity, loaded ? vm.getMinQuantityMessage() : null);
    show(R.id.quantity_selector, vm.canAddToCart());
    text(R.id.quantity_text, vm.getSelectedQuantityText().get());
    show(R.id.add_to_cart, vm.canAddToCart());
    // A customizable product labels the button as a quote request, but its action is still
    // checkCustomFieldsAndProceed.
    text(R.id.add_to_cart, context.getString(vm.isCustomizable() ? R.string.request_quote : R.string.add_to_cart));
    show(R.id.gift_button, vm.getFidelityAvailable().get() && vm.getPurchaseAsGiftAvailable().get());
    show(R.id.mail_notification, vm.requiresMailNotification());
    // The label says whether the notification was already requested; visibility depends on
    // requiresMailNotification alone.
    text(R.id.mail_notification, context.getString(vm.getAlreadyRequestedMailNotification().get()
        ? R.string.mail_notification_requested : R.string.mail_notification_request));
    show(R.id.wishlist_button, vm.getWishlistAvailable().get());
    text(R.id.wishlist_button, context.getString(vm.getWishlist().get() ? R.string.remove_from_wishlist : R.string.add_to_wishlist));
    show(R.id.share_button, loaded);
    show(R.id.request_info, loaded);
    ((Button) root.findViewById(R.id.cart_button)).setText(context.getString(R.string.cart_with_count, vm.getCartBadgeCount().get()));
    // One flag shows or hides both the related title and the list the host fills.
    show(R.id.related_title, vm.getRelatedProductsAvailable().get());
    show(R.id.related_list, vm.getRelatedProductsAvailable().get());
  }

  private static void addLine(LinearLayout list, String line) {
    // Each line is a plain TextView made with the list's context, with no styling.
    TextView view = new TextView(list.getContext());
    view.setText(line);
    list.addView(view);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any of the eighteen observables triggers a full rebind; true lets ViewDataBinding schedule
    // it.
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is taken by id; the model is set only through setViewModel.
    return false;
  }
}
