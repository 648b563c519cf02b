/*
 * Declares the views of the login screen that carries the Facebook button, which the subclass
 * finds and hands to the constructor, and keeps the view model behind a getter. Tracking the view
 * model's flags and rebinding are left to the subclass's setViewModel and bind.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;

import com.facebook.login.widget.LoginButton;

/**
 * Binding of the login screen with the Facebook button (activity_login): the toolbar, the sign-in
 * buttons, the credentials and the screen's view model.
 */
public abstract class ActivityLoginBinding extends SimpleDataBinding {
  @NonNull public final Toolbar backButton;
  @NonNull public final LoginButton facebookButton;
  @NonNull public final View googleButton;
  @NonNull public final EditText emailField;
  @NonNull public final EditText passwordField;
  /**
   * Written by the subclass's setViewModel and read by its click listeners when a button is
   * clicked.
   */
  @Bindable protected LoginViewModel mViewModel;

  protected ActivityLoginBinding(Object bindingComponent, View root, int localFieldCount, Toolbar backButton,
                                 LoginButton facebookButton, View googleButton, EditText emailField, EditText passwordField) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.emailField = emailField;
    this.passwordField = passwordField;
  }

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}
