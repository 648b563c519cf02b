/*
 * Shows one product card and forwards its taps. The constructor finds the views, wires the card
 * tap to selectProduct and the cart button to addToCart, and strikes the full price through once;
 * both taps are ignored while no product is set. setProduct registers the product's show-progress
 * value as observed field 0, so a change there rebinds the card. executeBindings then writes the
 * name, prices, picture, and either the cart button or its progress indicator.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * A product card: picture, name, price (hidden when the shop hides prices) with the full price
 * struck through when discounted; a tap selects the product, its cart button adds one to the
 * cart, with progress while that runs.
 */
public class ItemProductBindingImpl extends ItemProductBinding {
  private final View addToCart;
  private final View progress;
  private boolean dirty;

  public ItemProductBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The local field count of 1 matches the one observed value, the show-progress flag.
    super(bindingComponent, root, 1, root.findViewById(R.id.product_image), root.findViewById(R.id.divider),
        root.findViewById(R.id.container), root.findViewById(R.id.title_text), root.findViewById(R.id.price_text),
        root.findViewById(R.id.sale_text));
    addToCart = root.findViewById(R.id.add_to_cart);
    progress = root.findViewById(R.id.add_to_cart_progress);
    container.setOnClickListener(v -> { if (product != null) product.selectProduct(); });
    addToCart.setOnClickListener(v -> { if (product != null) product.addToCart(); });
    // Set once here, because every bind reuses the same view and only its text changes.
    BindingUtils.setStrikethroughText(saleText, true);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setProduct(@Nullable ProductViewModel product) {
    this.product = product;
    // For a null product, null is passed, which drops the earlier product's registration so its
    // progress no longer rebinds this card.
    updateRegistration(0, product != null ? product.getShowProgress() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    if (product == null) {
      return;
    }
    titleText.setText(product.getName());
    // Prices show only when getShowPrices holds true and shouldShowPrice returns exactly true; a
    // null answer hides them.
    boolean showPrice = product.getShowPrices().get() && Boolean.TRUE.equals(product.shouldShowPrice());
    priceText.setText(product.getDisplayPrice());
    priceText.setVisibility(showPrice ? View.VISIBLE : View.GONE);
    String fullPrice = product.getProduct() != null ? product.getProduct().getAlternativePriceLabel() : null;
    saleText.setText(fullPrice);
    // The full price shows only beside a shown, discounted price, and only when it is non-empty
    // and differs from the display price. For example, "10,00" against "8,00" is shown, while
    // "8,00" against "8,00" is not.
    saleText.setVisibility(showPrice && product.hasDiscount() && !TextUtils.isEmpty(fullPrice)
        && !fullPrice.equals(product.getDisplayPrice()) ? View.VISIBLE : View.GONE);
    BindingUtils.setImageUrl(productImage, product.getImageUrl());
    // Only this flag is observed; changes to the show-prices flag or other values appear only on a
    // rebind from another cause.
    boolean busy = product.getShowProgress().get();
    // The button becomes invisible rather than gone, keeping its space, while the progress
    // indicator shows.
    addToCart.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
    progress.setVisibility(busy ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    return false;
  }
}
