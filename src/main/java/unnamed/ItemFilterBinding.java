/*
 * Abstract binding for one filter row. It publishes the row's range slider and keeps the row's
 * controller, which supplies the group name, filter name and selection and is called when the box
 * is tapped.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.RangeSlider;

/**
 * Binding of one filter row (item_filter): its range slider and its controller.
 */
public abstract class ItemFilterBinding extends ViewDataBinding {
  @NonNull public final RangeSlider rangeSlider;
  /**
   * Set through setController, which also schedules a rebind.
   */
  @Bindable protected FilterSliderController controller;

  public ItemFilterBinding(Object bindingComponent, View root, int localFieldCount, RangeSlider rangeSlider) {
    super(bindingComponent, root, localFieldCount);
    this.rangeSlider = rangeSlider;
  }

  public abstract void setController(@Nullable FilterSliderController controller);
}
