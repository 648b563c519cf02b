/*
 * Finishes an updateAddress request. It dismisses the progress dialog, then reports success when
 * the result data is true and otherwise passes the result's error message to the listener.
 */
package unnamed;

import android.app.ProgressDialog;

public final class AddressUpdateCallback implements ResultCallback2<Result2<Boolean>> {

    private final ProgressDialog dialog;
    private final AddressFormViewModel viewModel;

    public AddressUpdateCallback(ProgressDialog dialog, AddressFormViewModel viewModel) {
        this.dialog = dialog;
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(Result2<Boolean> result) {
        dialog.dismiss();
        // A null result only dismisses the dialog, and no listener method is called.
        if (result != null) {
            if (result.getData()) {
                viewModel.getListener().onAddressUpdateSuccess();
            } else {
                viewModel.getListener().onAddressUpdateError(result.getErrorMessage());
            }
        }
    }

}
