/*
 * Looks up the three views and otherwise opts out of binding: no observable slots, an empty
 * executeBindings and an invalidateAll that schedules nothing.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Finds the rewards history's views; the screen sets them itself, so nothing is bound.
 */
public class ActivityRewardsHistoryBindingImpl extends ActivityRewardsHistoryBinding {

  public ActivityRewardsHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 0 observable slots, as nothing is ever registered.
    super(bindingComponent, root, 0, root.findViewById(R.id.rewards_list), root.findViewById(R.id.progress_bar),
        root.findViewById(R.id.empty_state_view));
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since neither invalidateAll nor onFieldChange marks anything pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
