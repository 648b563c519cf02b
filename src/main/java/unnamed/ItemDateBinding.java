/*
 * Abstract binding for a date custom field row. It publishes the text box that shows the picked
 * date and keeps the row's text field view model, whose label becomes the box's hint.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_date (a date custom field): the box the picked date is written in
 * and the row's view model.
 */
public abstract class ItemDateBinding extends SimpleDataBinding {
  @NonNull public final TextView dateInput;
  /**
   * Assigned through setViewModel, which schedules a rebind.
   */
  @Bindable protected TextFieldViewModel mViewModel;

  protected ItemDateBinding(Object bindingComponent, View root, int localFieldCount, TextView dateInput) {
    super(bindingComponent, root, localFieldCount);
    this.dateInput = dateInput;
  }

  @Nullable
  public TextFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TextFieldViewModel viewModel);
}
