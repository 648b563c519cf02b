/*
 * Abstract binding for one day of the booking calendar. It exposes no views and keeps the view
 * model, which supplies the day text and selection and receives taps.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a booking calendar row (item_product_booking).
 */
public abstract class ItemProductBookingBinding extends ViewDataBinding {
    @Bindable protected ProductBookingViewModel viewModel;

    protected ItemProductBookingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ProductBookingViewModel viewModel);
}
