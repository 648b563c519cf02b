/*
 * Form screen for adding or editing a saved address. The view model does the loading and saving
 * and calls back into this activity through AddressFormListener. onCreate decides between a new
 * and an existing address and asks the view model to prefill; the address comes back in
 * onAddressPrepopulated. The menu's save action reads the form and either creates or updates the
 * address. Success sets result 1 and closes the screen, while failures show a dialog or a message.
 * Picking a country from the loaded list selects it in the view model, reloads states and clears
 * the previously chosen state.
 */
package com.cynenix.mrshop.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmResults;
import unnamed.SavedAddress;
import unnamed.AddressBinding;
import unnamed.AddressFormViewModel;
import unnamed.Country;
import unnamed.Dialogs;
import unnamed.DatabaseHelper;
import unnamed.Region;

public class AddressActivity extends BaseActivity implements AddressFormViewModel.AddressFormListener {
    /**
     * Created with this activity as both context and listener, and bound to both the root layout
     * and the included form so they share one instance.
     */
    private AddressFormViewModel viewModel;
    private AddressBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_indirizzo);
        getAnalytics().trackScreen(this, "address_detail");
        setBackButton(findViewById(R.id.toolbar));
        viewModel = new AddressFormViewModel(this, this);
        binding.setViewModel(viewModel);
        binding.form.setViewModel(viewModel);
        // A missing extra gives null, which means a new address. An id means editing an
        // existing one.
        String addressId = getIntent().getStringExtra("id_address");
        setTitle(addressId != null ? R.string.edit_address : R.string.new_address);
        // Prefill is requested for both cases, so the id passed here may be null.
        viewModel.prefillAddress(addressId, 5);
    }

    @Override
    public void onStatesLoaded(RealmResults<Country> states) {
        // States are only logged here, with the size of the loaded result set.
        Log.d("AddressActivity", "States loaded: " + states.size());
    }

    @Override
    public void onError(String message) {
        // Forwarded to showError so both listener callbacks show messages the same way, on the
        // binding's root view.
        showError(message);
    }

    @Override
    public void showError(String message) {
        super.showMessage(binding.getRoot(), message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every field is read as text and passed by position in updateAddress's order (first, last,
     * address1, address2, city, postcode, dni, company, vat number, phone, mobile, alias, other).
     * dni comes from the email field, vat from the taxCode field and alias from the region field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_address) {
            String name = binding.form.firstName.getText().toString();
            String lastName = binding.form.lastName.getText().toString();
            String street = binding.form.street.getText().toString();
            String streetNumber = binding.form.streetNumber.getText().toString();
            String zip = binding.form.zip.getText().toString();
            String phone = binding.form.phone.getText().toString();
            String vat = binding.form.taxCode.getText().toString();
            String city = binding.form.city.getText().toString();
            String notes = binding.form.notes.getText().toString();
            String email = binding.form.email.getText().toString();
            String mobile = binding.form.mobile.getText().toString();
            String state = binding.form.region.getText().toString();
            String company = binding.form.company.getText().toString();
            // The Shopify path passes only eight values, leaving out the email, tax code, mobile,
            // region and notes fields.
            if (viewModel.isShopify())
                viewModel.createAddress(name, lastName, street, streetNumber, city, phone, company, zip);
            else
            viewModel.updateAddress(name, lastName, street, streetNumber, city, zip, email, company, vat, phone, mobile, state, notes); // Form data
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAddressPrepopulated(SavedAddress address) {
        // A null address leaves the form empty.
        if (address != null) {
            // Each field is filled from the same property the save action writes it back to.
            // Loading and saving an unchanged form therefore keeps email as dni, taxCode as the
            // VAT number and region as the alias.
            binding.form.firstName.setText(address.getFirstName());
            binding.form.lastName.setText(address.getLastName());
            binding.form.street.setText(address.getAddressLine1());
            binding.form.streetNumber.setText(address.getAddressLine2());
            binding.form.zip.setText(address.getPostcode());
            binding.form.phone.setText(address.getPhone());
            binding.form.company.setText(address.getCompany());
            binding.form.taxCode.setText(address.getVatNumber());
            binding.form.email.setText(address.getDni());
            binding.form.mobile.setText(address.getMobilePhone());
            binding.form.city.setText(address.getCity());
            binding.form.notes.setText(address.getOther());
            binding.form.region.setText(address.getAlias());
        }
    }

    @Override
    public void onAddressUpdateError(String message) {
        // On failure the dialog only closes itself; the form keeps its entries so the user can
        // retry.
        Dialogs.showDialog(this, getString(R.string.error_generic), message, "Ok", (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    @Override
    public void onAddressUpdateSuccess() {
        // Result code 1 tells a caller that started this screen for a result that the save
        // succeeded.
        setResult(1);
        finish();
    }

    @Override
    public void onCountriesLoaded(RealmResults<Region> countries) {
        // A null or empty list shows no picker.
        if (countries != null && countries.size() > 0) {
            String[] displayItems = new String[countries.size()];
            for (int i = 0; i < displayItems.length; i++) {
                displayItems[i] = countries.get(i).getName();
            }
            // Passing -1 means no row starts selected.
            new AlertDialog.Builder(this).setTitle(getString(R.string.country)).setSingleChoiceItems(displayItems, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tapped row is mapped back to a Region by its display name, not by
                    // position. If no region has that name, the tap is ignored and the dialog
                    // stays open.
                    Region selected = DatabaseHelper.getInstance().findRegionByName(displayItems[which]);
                    if (selected == null)
                        return;
                    viewModel.selectCountry(selected);
                    viewModel.loadStates();
                    // The old state belongs to the previous country, so both the view model's
                    // value and the field text are cleared before new states are offered.
                    viewModel.getStateObservable().set(null);
                    binding.form.state.setText("");
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onStateSelected(String name) {
        // Fills the state field with the name the view model reports as chosen.
        binding.form.state.setText(name);
    }

}
