/*
 * Holds the views of the cart layout and the CartViewModel bound to it, as a ViewDataBinding; a
 * concrete subclass supplies setViewModel, and the view references arrive through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.ColoredSecondaryTextView;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public abstract class CartBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ColoredSecondaryTextView cartTotal;
  @NonNull
  public final ColoredSecondaryTextView totalText;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final RecyclerView promotionsRecycler;
  @NonNull
  public final RelativeLayout relativeLayout2;
  @NonNull
  public final ColoredPrimaryProgressBar progressBar;
  @NonNull
  public final ColoredSecondaryTextView itemDetails;
  @NonNull
  public final StyleableToolbar toolbar;
  @Bindable
  public CartViewModel mViewModel;

  public CartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ColoredSecondaryTextView cartTotal,
      ColoredSecondaryTextView totalText, RecyclerView recyclerView,
      RecyclerView promotionsRecycler, RelativeLayout relativeLayout2,
      ColoredPrimaryProgressBar progressBar, ColoredSecondaryTextView itemDetails,
      StyleableToolbar toolbar) {
    // The first three arguments go unchanged to ViewDataBinding; each view after them is stored in
    // a final field, so the references stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cartTotal = cartTotal;
    this.totalText = totalText;
    this.recyclerView = recyclerView;
    this.promotionsRecycler = promotionsRecycler;
    this.relativeLayout2 = relativeLayout2;
    this.progressBar = progressBar;
    this.itemDetails = itemDetails;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable CartViewModel viewModel);
}
