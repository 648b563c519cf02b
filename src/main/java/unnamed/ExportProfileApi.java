/*
 * Retrofit endpoint for the GDPR profile export: a GET that sends the output format and auth token
 * as query parameters and returns the raw body.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExportProfileApi {

    @GET("gdpr/export_profile")
    @Nullable
    Call<okhttp3.ResponseBody> requestExport(@Query("output") @Nullable String output, @Query("auth_token") @Nullable String token);
}
