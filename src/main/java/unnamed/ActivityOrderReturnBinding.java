/*
 * Declares the views of the return request screen, found by the subclass and passed to the
 * constructor, together with a public view model field. A subclass supplies the model wiring: it
 * stores the model, registers its observables and writes their values into the progress bar and
 * status text.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.CustomTextInputEditText;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Base binding for the coupon screen. The fields hold the views found in the layout, and a
 * subclass supplies the view model wiring.
 */
public abstract class ActivityOrderReturnBinding extends ViewDataBinding {
  @NonNull public final CustomTextInputEditText codeInput;
  @NonNull public final CustomFontTextView statusText;
  @NonNull public final RecyclerView itemsList;
  @NonNull public final ColoredPrimaryProgressBar progressBar;
  @NonNull public final ScrollView scrollContainer;
  @NonNull public final StyleableToolbar toolbar;
  /**
   * Public and bindable; the subclass assigns it in setViewModel and reads it on every bind.
   */
  @Bindable public OrderReturnViewModel viewModel;

  public ActivityOrderReturnBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      CustomTextInputEditText codeInput,
      CustomFontTextView statusText,
      RecyclerView itemsList,
      ColoredPrimaryProgressBar progressBar,
      ScrollView scrollContainer,
      StyleableToolbar toolbar) {
    // localFieldCount is the number of observable fields the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    // The constructor only stores the views; it neither binds nor schedules a rebind.
    this.codeInput = codeInput;
    this.statusText = statusText;
    this.itemsList = itemsList;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
  }

  /**
   * Accepts null. It is also reached through setVariable in subclasses.
   */
  public abstract void setViewModel(@Nullable OrderReturnViewModel viewModel);
}
