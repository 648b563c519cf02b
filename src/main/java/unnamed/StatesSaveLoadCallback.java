/*
 * Finishes a Country save for loadStates. Success refills the cache and statesPresent from the
 * ordered database rows and calls onStatesLoaded, while false or null sends the generic error to
 * the listener.
 */
package unnamed;

import com.cynenix.softairgames.R;

public final class StatesSaveLoadCallback implements ResultCallback2<Boolean> {

    private final AddressFormViewModel viewModel;

    public StatesSaveLoadCallback(AddressFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            viewModel.setStates(DatabaseHelper.Companion.getInstance().findCountriesOrdered());
            viewModel.getStatesPresent().set(viewModel.getStates() != null &&
                    viewModel.getStates().size() > 0);
            viewModel.getListener().onStatesLoaded(viewModel.getStates());
        } else
            viewModel.getListener().onError(viewModel.getContext().getString(R.string.error_generic));
    }

}
