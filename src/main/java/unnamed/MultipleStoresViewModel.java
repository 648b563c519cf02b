/*
 * Fetches stores near a point and hands them to the screen through a Listener. loadStores raises
 * the loading flag and calls the stores API, then either saves a good answer to the database in
 * the background and reports every stored store, or reports an error text.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;

import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store locator's loading: the stores around a place are fetched and stored, then the
 * screen gets every stored store.
 */
public class MultipleStoresViewModel {
    private final Activity activity;
    private final Listener listener;
    private final ObservableBoolean loading = new ObservableBoolean(false);

    public MultipleStoresViewModel(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public ObservableBoolean isLoading() {
        return loading;
    }

    /** A negative distance means no limit. */
    @SuppressWarnings("unchecked")
    public void loadStores(double lat, double lng, double distance) {
        loading.set(true);
        // A negative distance becomes null in the request, so the API gets no distance limit; 0 or
        // more is sent as it is.
        StoresApi.create(activity).getStores(lat, lng, distance < 0 ? null : distance).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
                    // The listener gets findAllStores, not only the stores just fetched, and only
                    // after the asynchronous save has finished.
                    helper.saveStoresAsync(activity, response.body(), saved -> listener.onRetrievedStores(helper.findAllStores()));
                } else {
                    // The double cast lets the JSON-array response reach a helper typed for object
                    // responses; when it gives no message, the generic error text is used.
                    String message = ApiConfig.getResponseMessage((Response<JsonObject>) (Response<?>) response);
                    listener.onRetrieveStoresError(message != null ? message : activity.getString(R.string.error_generic));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A call that got no answer at all is always reported as no internet.
                listener.onRetrieveStoresError(activity.getString(R.string.no_internet));
            }
        });
    }

    public interface Listener {
        void onRetrievedStores(List<? extends Store> stores);

        void onRetrieveStoresError(String error);
    }
}
