/*
 * Abstract binding for an attachment custom field row. It exposes the picture view as a public
 * final field and keeps the row's view model, which the concrete binding reads for the row's
 * label.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_attachment (an attachment custom field): the picture that opens
 * the picker and shows the pick, and the row's view model.
 */
public abstract class ItemAttachmentBinding extends SimpleDataBinding {
  @NonNull public final ImageView container;
  /**
   * Assigned through setViewModel; a null model leaves the row without a label.
   */
  @Bindable protected FieldViewModel mViewModel;

  protected ItemAttachmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }

  @Nullable
  public FieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FieldViewModel viewModel);
}
