/*
 * Abstract binding for a file custom field row. It publishes two views, the row that opens the
 * picker and the image that previews the pick. It also keeps the row's view model, which the
 * concrete binding reads for the label.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_file (a file custom field): the row that opens the picker, the
 * preview of the pick, and the row's view model.
 */
public abstract class ItemFileBinding extends SimpleDataBinding {
  @NonNull public final View fileView;
  @NonNull public final ImageView imageView;
  /**
   * Assigned through setViewModel; a null model leaves the label empty.
   */
  @Bindable protected FieldViewModel mViewModel;

  protected ItemFileBinding(Object bindingComponent, View root, int localFieldCount, View fileView, ImageView imageView) {
    super(bindingComponent, root, localFieldCount);
    this.fileView = fileView;
    this.imageView = imageView;
  }

  @Nullable
  public FieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FieldViewModel viewModel);
}
