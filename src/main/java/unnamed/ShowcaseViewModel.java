/*
 * Holds the showcase screen's observable state and forwards its button clicks. postStatus and
 * loadUrl write the two fields, the bindings observing them redraw, and each click method calls
 * the listener given at construction. The status starts at QR_EMPTY and the address at null until
 * loadUrl is called.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableField;

/**
 * The showcase screen's state: how the last QR scan went and the address of the demo shop it
 * read; its buttons go to the screen.
 */
public class ShowcaseViewModel {
    private final Listener listener;
    private final ObservableField<QrStatus> status = new ObservableField<>(QrStatus.QR_EMPTY);
    private final ObservableField<String> url = new ObservableField<>();

    public ShowcaseViewModel(Activity activity, Listener listener) {
        // The listener must not be null, since both click methods call it unchecked.
        this.listener = listener;
    }

    public ObservableField<QrStatus> getStatus() {
        return status;
    }

    public ObservableField<String> getUrl() {
        return url;
    }

    public void postStatus(QrStatus qrStatus) {
        status.set(qrStatus);
    }

    /** The demo shop the confirm button will open. */
    public void loadUrl(String demoUrl) {
        url.set(demoUrl);
    }

    public void onQrButtonClick() {
        listener.onQrButtonClick();
    }

    public void onConfirmButtonClick() {
        listener.onConfirmButtonClick();
    }

    public interface Listener {
        void onQrButtonClick();

        void onConfirmButtonClick();
    }
}
