/*
 * Collects the twelve input boxes of the address block and the address form model. The concrete
 * binding decides which boxes are shown and reacts to clicks, while callers read and fill the
 * boxes through these public fields.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cynenix.softairgames.R;

/**
 * Binding of the address block (layout_address_form): its fields, and the address form's view model.
 */
public abstract class LayoutAddressFormBinding extends SimpleDataBinding {
  @NonNull public final EditText alias;
  @NonNull public final EditText company;
  @NonNull public final EditText vatNumber;
  @NonNull public final EditText dni;
  @NonNull public final EditText address1;
  @NonNull public final EditText address2;
  @NonNull public final EditText postcode;
  @NonNull public final EditText city;
  @NonNull public final EditText state;
  @NonNull public final EditText phone;
  @NonNull public final EditText phoneMobile;
  @NonNull public final EditText other;
  /**
   * Protected so the concrete binding can read it both when binding and when the state box is
   * clicked; it is set only through setAddressViewModel.
   */
  @Bindable protected AddressFormViewModel mAddressViewModel;

  protected LayoutAddressFormBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
    // Every box is looked up by id here in the constructor, so the layout must contain all twelve
    // ids.
    alias = root.findViewById(R.id.alias);
    company = root.findViewById(R.id.company);
    vatNumber = root.findViewById(R.id.vat_number);
    dni = root.findViewById(R.id.dni);
    address1 = root.findViewById(R.id.address1);
    address2 = root.findViewById(R.id.address2);
    postcode = root.findViewById(R.id.postcode);
    city = root.findViewById(R.id.city);
    state = root.findViewById(R.id.state);
    phone = root.findViewById(R.id.phone);
    phoneMobile = root.findViewById(R.id.phone_mobile);
    other = root.findViewById(R.id.other);
  }

  @Nullable
  public AddressFormViewModel getAddressViewModel() {
    return mAddressViewModel;
  }

  public abstract void setAddressViewModel(@Nullable AddressFormViewModel addressViewModel);
}
