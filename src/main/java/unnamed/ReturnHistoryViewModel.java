/*
 * Loads the customer's returns through ProductRepository.getReturns and reports to a Listener.
 * Each refresh is a new request. A null reply means an error; anything else is parsed with
 * ApiConfig's Gson as a list of ReturnDetails and handed to the listener.
 */
package unnamed;

import android.app.Activity;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The customer's returns (GET returns), loaded on each refresh.
 */
public class ReturnHistoryViewModel {

    public interface Listener {
        void onReturnHistoryError();

        void onReturnHistorySuccess(List<? extends ReturnDetails> returnHistory);
    }

    private final Activity activity;
    private final Listener listener;

    public ReturnHistoryViewModel(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void refresh() {
        // The activity must be a BaseActivity, or this cast throws.
        ProductRepository.INSTANCE.getReturns((BaseActivity) activity, result -> {
            if (result == null) {
                listener.onReturnHistoryError();
            } else {
                // The anonymous TypeToken keeps the element type, so Gson builds ReturnDetails
                // objects rather than generic maps.
                listener.onReturnHistorySuccess(ApiConfig.getGson().fromJson(result, new TypeToken<List<ReturnDetails>>() {
                }.getType()));
            }
        });
    }
}
