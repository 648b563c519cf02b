package unnamed;

import android.app.ProgressDialog;

/**
 * Handles the save call; the returned string is ignored, so any result counts as success.
 */
public final class AddressUpdateResultCallback implements ErrorResultCallback<String> {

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
    public void onResult(String result) {
        dialog.dismiss();
        viewModel.getListener().onAddressUpdateSuccess();
    }

}
