/*
 * Abstract data binding for a list row with an icon, a divider and a custom-font text view, plus a
 * bindable PriceInfo variable. The constructor hands the binding component, root and local field
 * count to ViewDataBinding and keeps the three views, and a subclass supplies setPriceInfo.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.ColoredImageView;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

public abstract class ColoredItemBinding extends ViewDataBinding {
    @NonNull
    public final ColoredImageView icon;
    @Bindable
    public PriceInfo mPriceInfo;
    @NonNull
    public final View divider;
    @NonNull
    public final CustomFontTextView text;

    public ColoredItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ColoredImageView icon, View divider, CustomFontTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.divider = divider;
        this.text = text;
    }

    /**
     * A subclass implements this as the setter for mPriceInfo, and the annotation lets the
     * argument be null.
     */
    public abstract void setPriceInfo(@Nullable PriceInfo priceInfo);
}
