/*
 * Abstract binding for a checkbox or multi-select custom field row. It publishes the group that
 * holds the option boxes as a public final field and keeps the row's view model, which the
 * concrete binding reads for the label.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_checkbox (a checkbox or multi-select custom field): the container
 * of its option boxes and the row's view model.
 */
public abstract class ItemCheckboxBinding extends SimpleDataBinding {
  @NonNull public final ViewGroup container;
  /**
   * Assigned through setViewModel; a null model leaves the row without a label.
   */
  @Bindable protected CheckboxFieldViewModel mViewModel;

  protected ItemCheckboxBinding(Object bindingComponent, View root, int localFieldCount, ViewGroup container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }

  @Nullable
  public CheckboxFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable CheckboxFieldViewModel viewModel);
}
