/*
 * Declares the views of the login screen without a Facebook button, handed in by the subclass, and
 * keeps the view model behind a getter. It matches the Facebook layout minus that one view, which
 * lets the subclass reuse the same helpers.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;

/**
 * Binding of the login screen without the Facebook button (activity_login_no_fb): the toolbar, the
 * Google button, the credentials and the screen's view model.
 */
public abstract class ActivityLoginNoFbBinding extends SimpleDataBinding {
  @NonNull public final Toolbar backButton;
  @NonNull public final View googleButton;
  @NonNull public final EditText emailField;
  @NonNull public final EditText passwordField;
  /**
   * Written in the subclass's setViewModel; the buttons wired by wireButtons read it through a
   * supplier when clicked.
   */
  @Bindable protected LoginViewModel mViewModel;

  protected ActivityLoginNoFbBinding(Object bindingComponent, View root, int localFieldCount, Toolbar backButton,
                                     View googleButton, EditText emailField, EditText passwordField) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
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
