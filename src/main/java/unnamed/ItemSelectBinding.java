/*
 * Abstract binding for a select or radio custom field row. It publishes the spinner as a final
 * field and keeps the select field view model, which is read through getViewModel and replaced
 * through the subclass's setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_select (a select or radio custom field): its spinner and the
 * row's view model.
 */
public abstract class ItemSelectBinding extends SimpleDataBinding {
  @NonNull public final Spinner spinner;
  /**
   * Null until setViewModel is called, so getViewModel returns null before then.
   */
  @Bindable protected SelectFieldViewModel mViewModel;

  protected ItemSelectBinding(Object bindingComponent, View root, int localFieldCount, Spinner spinner) {
    super(bindingComponent, root, localFieldCount);
    this.spinner = spinner;
  }

  @Nullable
  public SelectFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SelectFieldViewModel viewModel);
}
