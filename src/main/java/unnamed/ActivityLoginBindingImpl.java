/*
 * Wires the login screen's buttons to the view model and shows or hides each sign-in option from
 * the view model's observable flags. The three static helpers hold the shared work, so the layout
 * without the Facebook button calls them too. wireButtons runs once in the constructor,
 * observeOffers on every setViewModel and showOffered on every bind. Only the Facebook button is
 * handled here alone.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.cynenix.softairgames.R;

import java.util.function.Supplier;

/**
 * Binds the login screen: its buttons answer the view model, and each sign-in way shows only when
 * the view model offers it. The layout without the Facebook button uses the same two helpers.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
  public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 4 passed up matches the four observable slots, 0 to 3, that observeOffers fills.
    super(bindingComponent, root, 4, root.findViewById(R.id.back_button), root.findViewById(R.id.facebook_button),
        root.findViewById(R.id.google_button), root.findViewById(R.id.email_field), root.findViewById(R.id.password_field));
    // A supplier rather than the model itself, because mViewModel is still null here; each click
    // reads the current one.
    wireButtons(root, () -> mViewModel);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable LoginViewModel viewModel) {
    mViewModel = viewModel;
    observeOffers(this, viewModel);
    invalidateAll();
  }

  @Override
  protected void bind() {
    showOffered(getRoot(), mViewModel);
    // Kept out of showOffered because the other layout has no Facebook button.
    facebookButton.setVisibility(mViewModel != null && mViewModel.getFacebookAvailable().get() ? View.VISIBLE : View.GONE);
  }

  static void wireButtons(View root, Supplier<LoginViewModel> viewModel) {
    root.findViewById(R.id.email_login_button).setOnClickListener(v -> { if (viewModel.get() != null) viewModel.get().openEmailLogin(); });
    root.findViewById(R.id.forget_password_button).setOnClickListener(v -> { if (viewModel.get() != null) viewModel.get().openForgetPassword(); });
    root.findViewById(R.id.guest_checkout_button).setOnClickListener(v -> { if (viewModel.get() != null) viewModel.get().continueAsGuest(); });
    root.findViewById(R.id.sign_up_button).setOnClickListener(v -> { if (viewModel.get() != null) viewModel.get().openSignUp(); });
  }

  static void observeOffers(SimpleDataBinding binding, @Nullable LoginViewModel viewModel) {
    // A null view model passes null for all four slots.
    binding.observe(0, viewModel != null ? viewModel.getSocialAvailable() : null);
    binding.observe(1, viewModel != null ? viewModel.getFacebookAvailable() : null);
    binding.observe(2, viewModel != null ? viewModel.getGoogleAvailable() : null);
    binding.observe(3, viewModel != null ? viewModel.getGuestCheckoutAvailable() : null);
  }

  static void showOffered(View root, @Nullable LoginViewModel viewModel) {
    show(root.findViewById(R.id.social_layout), viewModel != null ? viewModel.getSocialAvailable() : null);
    show(root.findViewById(R.id.google_button), viewModel != null ? viewModel.getGoogleAvailable() : null);
    show(root.findViewById(R.id.guest_checkout_button), viewModel != null ? viewModel.getGuestCheckoutAvailable() : null);
  }

  private static void show(View view, @Nullable ObservableBoolean offered) {
    // With no view model or no flag the option counts as not offered, so the view is hidden.
    view.setVisibility(offered != null && offered.get() ? View.VISIBLE : View.GONE);
  }
}
