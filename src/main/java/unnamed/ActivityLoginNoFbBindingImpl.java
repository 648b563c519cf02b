/*
 * Hands button wiring, flag observation and visibility to the static helpers of the Facebook
 * layout's binding, so both screens behave alike apart from that one button.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Binds the login screen without the Facebook button, as ActivityLoginBindingImpl does. */
public class ActivityLoginNoFbBindingImpl extends ActivityLoginNoFbBinding {
  public ActivityLoginNoFbBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 4, root.findViewById(R.id.back_button), root.findViewById(R.id.google_button),
        root.findViewById(R.id.email_field), root.findViewById(R.id.password_field));
    // The supplier reads mViewModel at click time, so clicks before setViewModel do nothing.
    ActivityLoginBindingImpl.wireButtons(root, () -> mViewModel);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable LoginViewModel viewModel) {
    mViewModel = viewModel;
    ActivityLoginBindingImpl.observeOffers(this, viewModel);
    invalidateAll();
  }

  @Override
  protected void bind() {
    ActivityLoginBindingImpl.showOffered(getRoot(), mViewModel);
  }
}
