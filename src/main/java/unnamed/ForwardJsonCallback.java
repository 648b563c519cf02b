package unnamed;

import com.google.gson.JsonObject;

/**
 * Passes the body through for every status code, so error replies are not told apart. Transport
 * failure gives null.
 */
public final class ForwardJsonCallback implements ApiCallback<JsonObject> {
   public final ResultCallback2<JsonObject> callback;

   public ForwardJsonCallback(ResultCallback2<JsonObject> callback) {
      this.callback = callback;
   }

   @Override
   public void onResponse(ApiCall<JsonObject> call, ApiResponse<JsonObject> response) {
      this.callback.onResult(response.body());
   }

   @Override
   public void onFailure(ApiCall<JsonObject> call, Throwable t) {
      this.callback.onResult(null);
   }
}
