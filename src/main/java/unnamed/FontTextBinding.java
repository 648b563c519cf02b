/*
 * Abstract data-binding base for a layout with one custom-font text view and a bindable
 * MessageFieldViewModel held in mItem.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

/**
 * Holds the text view given at construction. Subclasses implement setViewModel and the bindings for
 * mItem.
 */
public abstract class FontTextBinding extends ViewDataBinding {
    @Bindable
    public MessageFieldViewModel mItem;
    @NonNull
    public final CustomFontTextView text;

    public FontTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CustomFontTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    /**
     * A subclass implements this setter for the item that mItem holds, and null is allowed by the
     * annotation.
     */
    public abstract void setViewModel(@Nullable MessageFieldViewModel item);
}
