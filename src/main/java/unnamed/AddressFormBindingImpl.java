/*
 * Keeps the address form's country label in step with the view model. setViewModel registers the
 * country observable in slot 0, and a change marks the binding dirty and asks for a rebind.
 * executeBindings then writes the selected Region's name. Tapping the country or state field opens
 * the view model's picker; taps made before a model is set do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the address form: the chosen country's name; tapping the country or the state opens the
 * view model's choice (countries, or the country's states).
 */
public class AddressFormBindingImpl extends AddressFormBinding {
  private final TextView country;
  private boolean dirty;

  public AddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One local field, matching the single registration in setViewModel.
    super(bindingComponent, root, 1, root.findViewById(R.id.first_name), root.findViewById(R.id.last_name),
        root.findViewById(R.id.street), root.findViewById(R.id.street_number), root.findViewById(R.id.zip),
        root.findViewById(R.id.phone), root.findViewById(R.id.tax_code), root.findViewById(R.id.city),
        root.findViewById(R.id.notes), root.findViewById(R.id.email), root.findViewById(R.id.mobile),
        root.findViewById(R.id.region), root.findViewById(R.id.company), root.findViewById(R.id.state));
    country = root.findViewById(R.id.country);
    country.setOnClickListener(v -> { if (viewModel != null) viewModel.showCountries(); });
    state.setOnClickListener(v -> { if (viewModel != null) viewModel.showStates(); });
  }

  @Override
  public void setViewModel(@Nullable AddressFormViewModel viewModel) {
    this.viewModel = viewModel;
    updateRegistration(0, viewModel != null ? viewModel.getCountryObservable() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    Region selected = viewModel != null ? viewModel.getCountryObservable().get() : null;
    // With no model, or no country chosen, the label is cleared.
    country.setText(selected != null ? selected.getName() : null);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true makes data binding schedule a rebind, which runs executeBindings.
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
