/*
 * Declares the product screen's views that its host fills by itself, plus a protected view model
 * field. The subclass looks up these views, passes them to the constructor, and binds everything
 * else on the screen from the view model by id.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of the product screen (activity_product_detail): the views its host fills itself (pictures, the
 * customization fields, the related products) and the product's view model.
 */
public abstract class ActivityProductDetailBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ViewPager2 imagePager;
    @NonNull public final RecyclerView customizationList;
    @NonNull public final LinearLayout relatedList;
    /**
     * Protected; the subclass sets it in setViewModel and reads it in its click listeners and on
     * each bind.
     */
    @Bindable protected ProductDetailViewModel viewModel;

    protected ActivityProductDetailBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar,
            ViewPager2 imagePager, RecyclerView customizationList, LinearLayout relatedList) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.imagePager = imagePager;
        this.customizationList = customizationList;
        this.relatedList = relatedList;
    }

    public abstract void setViewModel(@Nullable ProductDetailViewModel viewModel);
}
