/*
 * Declares the address form's fourteen text fields and its view model slot. AddressFormBindingImpl
 * looks each field up by id and passes them in a fixed order. That order must match the parameter
 * list, because every argument is an EditText and a swap would still compile.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the address form's fields (address_form, included by activity_indirizzo).
 */
public abstract class AddressFormBinding extends ViewDataBinding {
  @NonNull public final EditText firstName;
  @NonNull public final EditText lastName;
  @NonNull public final EditText street;
  @NonNull public final EditText streetNumber;
  @NonNull public final EditText zip;
  @NonNull public final EditText phone;
  @NonNull public final EditText taxCode;
  @NonNull public final EditText city;
  @NonNull public final EditText notes;
  @NonNull public final EditText email;
  @NonNull public final EditText mobile;
  @NonNull public final EditText region;
  @NonNull public final EditText company;
  /**
   * Also the tap target for choosing a state: AddressFormBindingImpl makes a click on it call
   * showStates.
   */
  @NonNull public final EditText state;
  /**
   * Set through setViewModel, which also registers the model's country observable.
   */
  @Bindable public AddressFormViewModel viewModel;

  public AddressFormBinding(Object bindingComponent, View root, int localFieldCount, EditText firstName, EditText lastName,
      EditText street, EditText streetNumber, EditText zip, EditText phone, EditText taxCode, EditText city, EditText notes,
      EditText email, EditText mobile, EditText region, EditText company, EditText state) {
    super(bindingComponent, root, localFieldCount);
    this.firstName = firstName;
    this.lastName = lastName;
    this.street = street;
    this.streetNumber = streetNumber;
    this.zip = zip;
    this.phone = phone;
    this.taxCode = taxCode;
    this.city = city;
    this.notes = notes;
    this.email = email;
    this.mobile = mobile;
    this.region = region;
    this.company = company;
    this.state = state;
  }

  /**
   * Null is accepted and stops updates from the previous model's country.
   */
  public abstract void setViewModel(@Nullable AddressFormViewModel viewModel);
}
