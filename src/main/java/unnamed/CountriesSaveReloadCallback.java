/*
 * Finishes a country save on the reload path. Success refreshes the Region cache and reports true.
 * False or null leaves the cache alone and reports false to the waiting callback.
 */
package unnamed;

public final class CountriesSaveReloadCallback implements ResultCallback2<Boolean> {

    private final AddressFormViewModel viewModel;
    private final ResultCallback2<Boolean> callback;

    public CountriesSaveReloadCallback(AddressFormViewModel viewModel,
                                       ResultCallback2<Boolean> callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            viewModel.setCountries(DatabaseHelper.Companion.getInstance().findRegions());
            callback.onResult(true);
        } else
            callback.onResult(false);
    }

}
