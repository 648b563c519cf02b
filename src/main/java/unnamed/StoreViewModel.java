/*
 * Fetches one store and exposes observable loading, error and store state for the store bindings.
 * refresh asks StoresApi for the store by id, saves the reply through DatabaseHelper, and hands
 * the stored copy to the listener; errors go to the listener as text. The view model never sets
 * its own store field; the screen calls setStore with what it was handed.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One store's screen: the store is fetched by its id and stored, then handed to the screen, which
 * shows it through {@link #getStore()}.
 */
public class StoreViewModel {
    private final Activity activity;
    private final Listener listener;
    private final String storeId;
    private final ObservableBoolean loading = new ObservableBoolean(false);
    private final ObservableBoolean error = new ObservableBoolean(false);
    private final ObservableField<Store> store = new ObservableField<>();

    public StoreViewModel(Activity activity, Listener listener, String storeId) {
        this.activity = activity;
        this.listener = listener;
        this.storeId = storeId;
    }

    public ObservableBoolean isLoading() {
        return loading;
    }

    public ObservableBoolean isError() {
        return error;
    }

    public ObservableField<Store> getStore() {
        return store;
    }

    public void setStore(Store value) {
        store.set(value);
    }

    public void refresh() {
        // The request runs asynchronously, so refresh returns before any listener method is
        // called.
        StoresApi.create(activity).getStore(storeId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
                    // Waits for the asynchronous save, then reads the store back by id, so the
                    // listener gets the database copy rather than the raw JSON.
                    helper.saveStoreAsync(activity, response.body(), saved -> listener.onRetrievedStore(helper.findStoreById(storeId)));
                } else {
                    // Any unsuccessful reply, or a successful one without a body, lands here; the
                    // server's message is used when ApiConfig finds one, else the generic error
                    // text.
                    String message = ApiConfig.getResponseMessage(response);
                    listener.onRetrieveStoreError(message != null ? message : activity.getString(R.string.error_generic));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Every transport failure is reported as no connection, through a separate
                // listener method.
                listener.onRequestError(activity.getString(R.string.no_internet));
            }
        });
    }

    public interface Listener {
        void onRetrievedStore(Store store);

        void onRetrieveStoreError(String error);

        void onRequestError(String error);
    }
}
