/*
 * Loads one return for the details screen through ProductRepository.getReturn and reports to a
 * Listener. Each refresh sends a new request for the returnId given at construction. A null reply
 * calls onReturnDetailsError. Anything else is parsed with ApiConfig's shared Gson into a
 * ReturnDetails and passed to onReturnDetailsSuccess.
 */
package unnamed;

import android.app.Activity;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * One return of the customer (GET returns/{id}), loaded on each refresh.
 */
public class ReturnDetailsViewModel {

    public interface Listener {
        void onReturnDetailsError();

        void onReturnDetailsSuccess(ReturnDetails returnDetails);
    }

    private final Activity activity;
    private final String returnId;
    private final Listener listener;

    public ReturnDetailsViewModel(Activity activity, String returnId, Listener listener) {
        this.activity = activity;
        this.returnId = returnId;
        this.listener = listener;
    }

    /**
     * Nothing cancels an earlier refresh, so with two in flight the listener hears from both.
     */
    public void refresh() {
        // The activity must be a BaseActivity; any other Activity throws ClassCastException here.
        ProductRepository.INSTANCE.getReturn((BaseActivity) activity, returnId, result -> {
            if (result == null) {
                listener.onReturnDetailsError();
            } else {
                listener.onReturnDetailsSuccess(ApiConfig.getGson().fromJson(result, ReturnDetails.class));
            }
        });
    }
}
