/*
 * Abstract binding for one product card. It publishes the card's picture, title, price,
 * full-price, divider and container views as final fields. It also keeps the product view model,
 * which the concrete binding reads for every shown value and calls from the card's taps.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.ProductSquareImageView;

/**
 * Data binding for one product item, with the views it holds and the bound product model.
 */
public abstract class ItemProductBinding extends ViewDataBinding {

    /**
     * The price the product sells at; it is hidden when prices are not shown.
     */
    @NonNull
    public final CustomFontTextView priceText;
    /**
     * Shows the full price, struck through, beside a discounted price.
     */
    @NonNull
    public final CustomFontTextView saleText;
    @NonNull
    public final ProductSquareImageView productImage;
    @NonNull
    public final CustomFontTextView titleText;
    @NonNull
    public final View divider;
    /**
     * Whole-card tap target; its click selects the product.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Views bound to this field read product data from it; assign it through setProduct.
     */
    @Bindable
    public ProductViewModel product;

    /**
     * The views are supplied by the generated binding; localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    public ItemProductBinding(Object bindingComponent, View root, int localFieldCount, ProductSquareImageView productImage, View divider, RelativeLayout container, CustomFontTextView titleText, CustomFontTextView priceText, CustomFontTextView saleText) {
        super( bindingComponent, root, localFieldCount );
        this.productImage = productImage;
        this.divider = divider;
        this.container = container;
        this.titleText = titleText;
        this.priceText = priceText;
        this.saleText = saleText;
    }

    /**
     * Accepts null.
     */
    public abstract void setProduct(@Nullable ProductViewModel product);
}
