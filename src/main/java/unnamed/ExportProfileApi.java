package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ExportProfileApi {

    /**
     * The token is sent as a request parameter, not a header. Both parameters may be null.
     */
    @Endpoint("gdpr/export_profile")
    @Nullable
    ApiCall<okhttp3.m> requestExport(@RequestParam("output") @Nullable String output, @RequestParam("auth_token") @Nullable String token);
}
