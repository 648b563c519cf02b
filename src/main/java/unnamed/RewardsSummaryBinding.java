/*
 * The abstract data-binding base for the rewards summary screen. It exposes the progress view and
 * the bindable RewardsViewModel; RewardsSummaryBindingImpl fills in setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the rewards summary (activity_rewards_summary): its spinner and the rewards view
 * model.
 */
public abstract class RewardsSummaryBinding extends ViewDataBinding {
  /**
   * Typed as a plain View and taken from the layout by id.
   */
  @NonNull public final View progressBar;
  @Bindable public RewardsViewModel viewModel;

  /**
   * localFieldCount tells the base how many observable fields the subclass will register.
   */
  public RewardsSummaryBinding(Object bindingComponent, View root, int localFieldCount, View progressBar) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable RewardsViewModel viewModel);
}
