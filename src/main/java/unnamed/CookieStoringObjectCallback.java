/*
 * Handles a JSON reply for a request that CookieStoringObjectRetryCallback repeats as
 * ProductCartApi.initSimplePayment with a cart id and a payment method id. Set-Cookie headers are
 * persisted through CookieUtils first, for every reply. An unauthorized code then goes to
 * ShopApiClient.autoLogin with the retry object. Any other code forwards the body to the caller.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CookieStoringObjectCallback implements Callback<JsonObject> {
   public final BaseActivity activity;
   public final ResultCallback2<JsonObject> callback;
   public final String cartId;
   public final String paymentMethodId;

   public CookieStoringObjectCallback(BaseActivity activity, ResultCallback2<JsonObject> callback, String cartId, String paymentMethodId) {
      this.activity = activity;
      this.callback = callback;
      this.cartId = cartId;
      this.paymentMethodId = paymentMethodId;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      // Cookies are stored before the auth check, so even an unauthorized reply saves its cookies;
      // nothing is set on CookieManager here.
      List<String> cookies = response.raw().headers().values("set-cookie");
      if (cookies != null && !cookies.isEmpty()) {
         Set<String> cookieSet = new HashSet<>();
         for (String cookie : cookies) {
            cookieSet.add(cookie);
            AppLogger.getLogger("OkHttp").debug("Retrived header");
         }

         CookieUtils.storeCookies(this.activity, cookieSet);
      }

      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         ShopApiClient.INSTANCE.autoLogin(this.activity, new CookieStoringObjectRetryCallback(this.activity, this.cartId, this.paymentMethodId, this.callback));
      } else {
         // There is no isSuccessful check: Retrofit's body() is null for a non-2xx reply, so such
         // replies reach the caller as null.
         this.callback.onResult(response.body());
      }

   }

   /**
    * A failure answers null; the retry path is not taken.
    */
   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      this.callback.onResult(null);
   }
}
