/*
 * Finishes a save request that was started with a progress dialog. Both outcomes dismiss the
 * dialog first. A failure then passes the error message to the form listener through the
 * activity's UI thread. A result goes straight to the listener as success.
 */
package unnamed;

import android.app.ProgressDialog;
import kotlin.Unit;

public final class AddressCreateCallback implements ErrorResultCallback<Unit> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;

    public AddressCreateCallback(ProgressDialog dialog, AddressFormViewModel viewModel) {
        this.dialog = dialog;
        this.viewModel = viewModel;
    }

    public static final void reportError(AddressFormViewModel viewModel, ApiError error) {
        viewModel.getListener().onAddressUpdateError(error.getMessage());
    }

    @Override
    public void onError(ApiError error) {
        dialog.dismiss();
        viewModel.getContext().runOnUiThread(() -> reportError(viewModel, error));
    }

    @Override
    public void onResult(Unit result) {
        dialog.dismiss();
        viewModel.getListener().onAddressUpdateSuccess();
    }

}
