/*
 * Handles a Country download started by loadStatesFor and reports through a Boolean callback
 * instead of the listener. The dialog is dismissed first. A non-empty array replaces the stored
 * Country rows and hands off to StatesSaveReloadCallback, while the other cases answer the
 * callback directly.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.gson.JsonArray;

public final class StatesReloadCallback implements ResultCallback2<JsonArray> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;
    private final ResultCallback2<Boolean> callback;

    public StatesReloadCallback(ProgressDialog dialog,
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
            DatabaseHelper.Companion.getInstance().clearCountries();
            if (result.size() > 0)
                DatabaseHelper.Companion.getInstance().saveCountriesAsync(
                        viewModel.getContext(),
                        result,
                        new StatesSaveReloadCallback(viewModel, callback));
            else {
                // For an empty array the stored rows are already cleared but the cache is not read
                // again, so the answer reflects the old cached list.
                viewModel.getStatesPresent().set(viewModel.getStates() != null &&
                        viewModel.getStates().size() > 0);
                callback.onResult(viewModel.getStatesPresent().get());
            }
        } else {
            // A null result falls back to the stored rows, and the callback gets true only when at
            // least one Country is present. For example, zero rows reports false, and
            // showStateDialog then stays closed.
            viewModel.setStates(
                    DatabaseHelper.Companion.getInstance().findCountriesOrdered());
            viewModel.getStatesPresent().set(viewModel.getStates() != null &&
                    viewModel.getStates().size() > 0);
            callback.onResult(viewModel.getStatesPresent().get());
        }
    }

}
