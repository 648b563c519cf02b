/*
 * Holds the rating row's bar and its view model; the concrete binding finds the bar and passes it
 * in. The bar is public so other code can reach it, and setViewModel is abstract so each
 * implementation decides how a new model is shown.
 */
package unnamed;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_voting (a rating custom field): its rating bar and the row's view
 * model.
 */
public abstract class ItemVotingBinding extends SimpleDataBinding {
  @NonNull public final RatingBar ratingBar;
  @Bindable protected VotingFieldViewModel mViewModel;

  protected ItemVotingBinding(Object bindingComponent, View root, int localFieldCount, RatingBar ratingBar) {
    super(bindingComponent, root, localFieldCount);
    this.ratingBar = ratingBar;
  }

  @Nullable
  public VotingFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable VotingFieldViewModel viewModel);
}
