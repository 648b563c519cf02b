/*
 * Declares what the splash screen binding exposes: the logo and container views, which
 * ActivitySplashScreenBindingImpl looks up and passes to the constructor, and a slot for the
 * age-gate view model that setViewModel fills.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the splash screen (activity_splash_screen): the logo, the container that animates
 * when the age gate shows, and the age gate's view model.
 */
public abstract class ActivitySplashScreenBinding extends ViewDataBinding {
  @NonNull public final ImageView logo;
  @NonNull public final ViewGroup container;
  @Bindable public AgeVerificationViewModel viewModel;

  public ActivitySplashScreenBinding(Object bindingComponent, View root, int localFieldCount, ImageView logo, ViewGroup container) {
    super(bindingComponent, root, localFieldCount);
    this.logo = logo;
    this.container = container;
  }

  /**
   * Null is accepted, and it detaches the binding from the previous model's observables.
   */
  public abstract void setViewModel(@Nullable AgeVerificationViewModel viewModel);
}
