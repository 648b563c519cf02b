/*
 * Turns a country's address rules into the address block's visibility. setAddressViewModel
 * registers the model's rules observable, and each bind pass reads the current rules and shows or
 * hides each box through one helper.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the address block: a field shows only when the chosen country's address rules ask for it,
 * and the state box opens the list of the country's states.
 */
public class LayoutAddressFormBindingImpl extends LayoutAddressFormBinding {
  public LayoutAddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // The listener reads the model at click time, so a model set later is used, and a click while
    // there is no model does nothing.
    state.setOnClickListener(v -> { if (mAddressViewModel != null) mAddressViewModel.showStates(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setAddressViewModel(@Nullable AddressFormViewModel addressViewModel) {
    mAddressViewModel = addressViewModel;
    // Slot 0 matches the single observed field declared by the 1 passed to super in the
    // constructor.
    observe(0, addressViewModel != null ? addressViewModel.getRafObservable() : null);
    invalidateAll();
  }

  @Override
  protected void bind() {
    // With no model or no rules yet, rules is null and every box is hidden. For example, rules
    // whose isVisible(ADDRESS_DNI) is false hide only the dni box, and STATE_NAME controls the
    // state box.
    AddressInfo rules = mAddressViewModel != null ? mAddressViewModel.getRafObservable().get() : null;
    show(alias, rules, AddressInfo.Field.ADDRESS_ALIAS);
    show(company, rules, AddressInfo.Field.ADDRESS_COMPANY);
    show(vatNumber, rules, AddressInfo.Field.ADDRESS_VAT_NUMBER);
    show(dni, rules, AddressInfo.Field.ADDRESS_DNI);
    show(address1, rules, AddressInfo.Field.ADDRESS_ADDRESS_1);
    show(address2, rules, AddressInfo.Field.ADDRESS_ADDRESS_2);
    show(postcode, rules, AddressInfo.Field.ADDRESS_POSTCODE);
    show(city, rules, AddressInfo.Field.ADDRESS_CITY);
    show(state, rules, AddressInfo.Field.STATE_NAME);
    show(phone, rules, AddressInfo.Field.ADDRESS_PHONE);
    show(phoneMobile, rules, AddressInfo.Field.ADDRESS_PHONE_MOBILE);
    show(other, rules, AddressInfo.Field.ADDRESS_OTHER);
  }

  private static void show(View view, @Nullable AddressInfo rules, AddressInfo.Field field) {
    // GONE rather than INVISIBLE, so a hidden box takes no space in the form.
    view.setVisibility(rules != null && rules.isVisible(field) ? View.VISIBLE : View.GONE);
  }
}
