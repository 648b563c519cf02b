package unnamed;

import com.google.gson.JsonObject;

/**
 * Has no status check: the caller receives the body as is for any reply, and null on transport
 * failure.
 */
public final class EchoJsonCallback implements ApiCallback<JsonObject> {
   public final ResultCallback2<JsonObject> callback;

   public EchoJsonCallback(ResultCallback2<JsonObject> callback) {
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
