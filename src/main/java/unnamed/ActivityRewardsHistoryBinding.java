/*
 * Declares the rewards history screen's list, progress bar and empty state view, which the
 * subclass finds and hands to the constructor. There is no view model and nothing observable, so
 * the screen drives these views directly.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the rewards history (activity_rewards_history): the list, its spinner and the empty
 * state.
 */
public abstract class ActivityRewardsHistoryBinding extends ViewDataBinding {
  @NonNull public final RecyclerView rewardsList;
  @NonNull public final View progressBar;
  @NonNull public final View emptyStateView;

  public ActivityRewardsHistoryBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView rewardsList,
      View progressBar, View emptyStateView) {
    super(bindingComponent, root, localFieldCount);
    this.rewardsList = rewardsList;
    this.progressBar = progressBar;
    this.emptyStateView = emptyStateView;
  }
}
