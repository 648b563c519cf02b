package unnamed;

import android.app.ProgressDialog;

/**
 * Handles the save call (a Shopify address added or updated); the result is ignored, so any result counts as
 * success. AddressCreateCallback.java was this same callback for the update; that name is the REST create callback's.
 */
public final class AddressUpdateResultCallback<T> implements ErrorResultCallback<T> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;

    public AddressUpdateResultCallback(ProgressDialog dialog, AddressFormViewModel viewModel) {
        this.dialog = dialog;
        this.viewModel = viewModel;
    }

    private static final void reportError(AddressFormViewModel viewModel, ApiError error) {
        viewModel.getListener().onAddressUpdateError(error.getMessage());
    }

    @Override
    public void onError(ApiError error) {
        dialog.dismiss();
        // The error is posted to the UI thread before reaching the listener.
        viewModel.getContext().runOnUiThread(() -> reportError(viewModel, error));
    }

    @Override
    public void onResult(T result) {
        dialog.dismiss();
        viewModel.getContext().runOnUiThread(() -> viewModel.getListener().onAddressUpdateSuccess());
    }

}
