/*
 * Binds a rating custom field: the bar goes to the parent binding, the label is kept here, and
 * each bind pass copies the model's label and rating into them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_voting and shows the row's field in them. */
public class ItemVotingBindingImpl extends ItemVotingBinding {
  private final TextView label;

  public ItemVotingBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.rating_bar));
    label = root.findViewById(R.id.label);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable VotingFieldViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void bind() {
    label.setText(mViewModel != null ? mViewModel.getLabel() : null);
    // Without a model the bar shows 0. No listener is set here, so a rating the user picks is not
    // sent to the model by this class.
    ratingBar.setRating(mViewModel != null ? mViewModel.getRating() : 0f);
  }
}
