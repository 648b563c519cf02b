/*
 * Handles a country download started by loadCountries. It dismisses the dialog, then replaces the
 * stored Region rows with the downloaded ones through an asynchronous save that
 * CountriesSaveCallback finishes. When no data came back, it falls back to the rows already in the
 * database.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.gson.JsonArray;

public final class CountriesLoadCallback implements ResultCallback2<JsonArray> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;
    private final boolean notifyListener;

    public CountriesLoadCallback(ProgressDialog dialog, AddressFormViewModel viewModel, boolean notifyListener) {
        this.dialog = dialog;
        this.viewModel = viewModel;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onResult(JsonArray result) {
        dialog.dismiss();
        if (result != null) {
            // A non-null but empty array clears the stored regions and saves nothing, so neither
            // the cache nor the listener is updated.
            DatabaseHelper.Companion.getInstance().clearRegions();
            if (result.size() > 0) {
                DatabaseHelper.Companion.getInstance().saveRegionsAsync(
                        viewModel.getContext(),
                        result,
                        new CountriesSaveCallback(viewModel, notifyListener));
            }
        } else {
            viewModel.setCountries(DatabaseHelper.Companion.getInstance().findRegions());
            if (notifyListener) {
                viewModel.getListener().onCountriesLoaded(viewModel.getCountries());
            }
        }
    }

}
