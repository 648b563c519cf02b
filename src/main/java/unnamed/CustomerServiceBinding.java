/*
 * Data-binding class for the customer-service form, giving typed access to its toolbar, input
 * fields and terms checkbox, and to the view model the layout binds to. A concrete binding fills
 * the view fields through this constructor and implements setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the customer-service form (activity_customer_service): e-mail, order, attachment,
 * message and terms fields, and the form's view model.
 */
public abstract class CustomerServiceBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;
  @NonNull public final EditText mailText;
  @NonNull public final TextView orderText;
  @NonNull public final TextView fileText;
  @NonNull public final EditText messageText;
  @NonNull public final CheckBox termsCheckbox;
  @Bindable public CustomerServiceViewModel viewModel;

  public CustomerServiceBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, EditText mailText,
                                TextView orderText, TextView fileText, EditText messageText, CheckBox termsCheckbox) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.mailText = mailText;
    this.orderText = orderText;
    this.fileText = fileText;
    this.messageText = messageText;
    this.termsCheckbox = termsCheckbox;
  }

  /**
   * The parameter is nullable, so the form can be left without a view model.
   */
  public abstract void setViewModel(@Nullable CustomerServiceViewModel viewModel);
}
