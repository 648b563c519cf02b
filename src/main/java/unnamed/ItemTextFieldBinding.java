/*
 * Holds the text row's input box and its view model; the concrete binding finds the box and passes
 * it in. The getter may return null before a model is set, and setViewModel is abstract so the
 * subclass can register for text changes and rebind.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_text (a text or text-area custom field): its input box and the
 * row's view model.
 */
public abstract class ItemTextFieldBinding extends SimpleDataBinding {
  @NonNull public final EditText editText;
  @Bindable protected TextFieldViewModel mViewModel;

  protected ItemTextFieldBinding(Object bindingComponent, View root, int localFieldCount, EditText editText) {
    super(bindingComponent, root, localFieldCount);
    this.editText = editText;
  }

  @Nullable
  public TextFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TextFieldViewModel viewModel);
}
