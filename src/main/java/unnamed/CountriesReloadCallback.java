/*
 * Follows the same flow as CountriesLoadCallback but ends in a Boolean callback instead of the
 * listener, which lets prefillAddress retry once countries are reloaded.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.gson.JsonArray;

public final class CountriesReloadCallback implements ResultCallback2<JsonArray> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;
    private final ResultCallback2<Boolean> callback;

    public CountriesReloadCallback(ProgressDialog dialog,
                                   AddressFormViewModel viewModel,
                                   ResultCallback2<Boolean> callback) {
        this.dialog = dialog;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(JsonArray result) {
        dialog.dismiss();

        if (result != null) {
            DatabaseHelper.Companion.getInstance().clearRegions();
            // An empty array clears the stored regions without ever calling callback, so a waiting
            // retry never runs.
            if (result.size() > 0) {
                DatabaseHelper.Companion.getInstance().saveRegionsAsync(
                        viewModel.getContext(),
                        result,
                        new CountriesSaveReloadCallback(viewModel, callback));
            }
        } else {
            // A null result reads what the database holds and reports true whenever the query
            // returns a non-null list, even an empty one.
            viewModel.setCountries(DatabaseHelper.Companion.getInstance().findRegions());
            callback.onResult(viewModel.getCountries() != null);
        }
    }

}
