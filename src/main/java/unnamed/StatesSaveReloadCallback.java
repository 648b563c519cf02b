/*
 * Finishes a Country save on the reload path. On success it reads the ordered rows again, updates
 * statesPresent and answers with whether any row exists. A failed or null save answers false
 * without touching the cache.
 */
package unnamed;

public final class StatesSaveReloadCallback implements ResultCallback2<Boolean> {

    private final AddressFormViewModel viewModel;
    private final ResultCallback2<Boolean> callback;

    public StatesSaveReloadCallback(AddressFormViewModel viewModel,
                                    ResultCallback2<Boolean> callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            viewModel.setStates(
                    DatabaseHelper.Companion.getInstance().findCountriesOrdered());
            viewModel.getStatesPresent().set(viewModel.getStates() != null
                    && viewModel.getStates().size() > 0);
            // A successful save still answers false if the query comes back empty.
            callback.onResult(viewModel.getStatesPresent().get());
        } else
            callback.onResult(false);
    }
    
}
