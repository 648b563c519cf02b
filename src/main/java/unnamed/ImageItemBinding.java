/*
 * Abstract binding for one image pager page. It holds the page's picture view and the model whose
 * path the concrete binding loads into that view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a product image pager page (item_image_pager): the picture and its model.
 */
public abstract class ImageItemBinding extends ViewDataBinding {
    @NonNull public final ImageView imageProdotto;
    /**
     * Assigned through setModel, which also schedules a rebind so the new picture is loaded.
     */
    @Bindable protected ImageItemModel model;

    protected ImageItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageProdotto) {
        super(bindingComponent, root, localFieldCount);
        this.imageProdotto = imageProdotto;
    }

    public abstract void setModel(@Nullable ImageItemModel model);
}
