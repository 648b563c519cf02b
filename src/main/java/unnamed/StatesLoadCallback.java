/*
 * Handles a Country download started by loadStates. It dismisses the dialog, then either clears
 * the stored Country rows and saves the new ones through StatesSaveLoadCallback, or, when nothing
 * came back, reads the ordered rows already stored and gives them to the listener.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.gson.JsonArray;

public final class StatesLoadCallback implements ResultCallback2<JsonArray> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;

    public StatesLoadCallback(ProgressDialog dialog, AddressFormViewModel viewModel) {
        this.dialog = dialog;
        this.viewModel = viewModel;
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
                        new StatesSaveLoadCallback(viewModel));
            else
                viewModel.getStatesPresent().set(viewModel.getStates() != null && viewModel.getStates().size() > 0);
        } else {
            viewModel.setStates(DatabaseHelper.Companion.getInstance().findCountriesOrdered());
            viewModel.getStatesPresent().set(viewModel.getStates() != null && viewModel.getStates().size() > 0);
            viewModel.getListener().onStatesLoaded(viewModel.getStates());
        }
    }

}
