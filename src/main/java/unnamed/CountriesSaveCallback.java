/*
 * Finishes a country save started by CountriesLoadCallback. On success it refills the Region cache
 * from the database and tells the listener if asked to. On failure it reports the generic error
 * only when notifyListener is set.
 */
package unnamed;

import com.cynenix.softairgames.R;

public final class CountriesSaveCallback implements ResultCallback2<Boolean> {

    private final AddressFormViewModel viewModel;
    private final boolean notifyListener;

    public CountriesSaveCallback(AddressFormViewModel viewModel, boolean notifyListener) {
        this.viewModel = viewModel;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onResult(Boolean value) {
        // A null value counts as a failure.
        if (Boolean.TRUE.equals(value)) {
            viewModel.setCountries(DatabaseHelper.Companion.getInstance().findRegions());
            if (notifyListener) {
                viewModel.getListener().onCountriesLoaded(viewModel.getCountries());
            }
        } else {
            if (notifyListener) {
                viewModel.getListener().onError(viewModel.getContext().getString(R.string.error_generic));
            }
        }
    }

}
