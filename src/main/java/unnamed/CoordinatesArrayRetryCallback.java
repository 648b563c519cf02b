/*
 * Resumes the location query after ShopApiClient.autoLogin. A true result reissues
 * ProductCartApi.getFermoPoints with the stored latitude, longitude and radius, and a false result
 * answers null and shows the activity's retry prompt.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class CoordinatesArrayRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final double latitude;
   public final double longitude;
   public final int radius;
   public final ResultCallback2<JsonArray> callback;

   public CoordinatesArrayRetryCallback(BaseActivity activity, double latitude, double longitude, int radius, ResultCallback2<JsonArray> callback) {
      this.activity = activity;
      this.latitude = latitude;
      this.longitude = longitude;
      this.radius = radius;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // When the login result is null, neither branch runs and the caller is not answered here.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            // The caller's callback is passed on unchanged, to be answered by the reissued
            // request.
            ProductCartApi.INSTANCE.getFermoPoints(this.activity, this.latitude, this.longitude, this.radius, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
