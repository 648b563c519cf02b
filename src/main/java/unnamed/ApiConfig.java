/*
 * Builds the Retrofit and OkHttp setup for the shop API and holds lenient helpers for reading Gson
 * JSON. createRetrofit first stores the base_url string resource in the static baseURL. It then
 * picks the base path from the API mode and the stored language count, and attaches a client with
 * timeouts, header interceptors and a disk cache. The header interceptor reads baseURL on every
 * request, so it depends on createRetrofit having run. The static methods on ApiConfig forward to
 * the single Companion helper, which keeps no state of its own.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.softairgames.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API configuration and helper methods.
 */
public class ApiConfig {

    /**
     * Leads and ends with a slash, so a base URL followed by this segment ends in "/", as Retrofit
     * requires of every base URL.
     */
    @NotNull
    public static final String CLIENT_MRSHOP = "/client_mrshop/";
    public static final int HTTP_STATUS_OK = 200;
    public static final int HTTP_STATUS_BAD_REQUEST = 400;
    /**
     * isUnauthorized and isSessionExpired compare against this value.
     */
    public static final int HTTP_STATUS_AUTHORIZATION_REQUIRED = 401;
    public static final int HTTP_STATUS_SERVER_ERROR = 500;

    /** API version sent with each request. */
    @NotNull
    protected static final String VERSION = "16";
    /**
     * Overwritten with the base_url resource on every createRetrofit call; addRequestHeaders
     * checks each request host against it.
     */
    @Nullable
    private static String baseURL = "";

    /** Gson with underscore field naming. */
    @NotNull
    private static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Helper for Retrofit and HTTP client setup.
     */
    @NotNull
    public static final ApiHelper Companion = new ApiHelper(null);

    /**
     * Build Retrofit configuration helper for the API.
     */
    public static final class ApiHelper {

        /**
         * Ignores the marker and runs the no-argument constructor; Companion is built this way,
         * with null.
         */
        public ApiHelper(DefaultConstructorMarker marker) {
            this();
        }

        public ApiHelper() {}

        /**
         * Create OkHttp client with interceptors and cache.
         */
        public final OkHttpClient createHttpClient(Context context) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Read and connect wait 30 seconds each; the write timeout keeps OkHttp's default.
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            // Application interceptors run in the order they are added, so HeaderInterceptor and
            // NetworkInterceptor get the request after the session headers are on it.
            builder.addInterceptor(createInterceptor(context));
            builder.addInterceptor(new HeaderInterceptor());
            builder.addInterceptor(new NetworkInterceptor());
            // Logging is added last, after the interceptors that set headers; it logs nothing, as
            // requests carry the session token, guest id and credentials.
            builder.addInterceptor(loggingInterceptor);
            // Responses are cached in a "cache" folder under the app cache dir, up to 10 * 1024 *
            // 1024 = 10,485,760 bytes; each call makes a new client and Cache object.
            builder.cache(new okhttp3.Cache(new File(context.getCacheDir(), "cache"), 10 * 1024 * 1024));
            return builder.build();
        }

        @NotNull
        public final Gson getGson() {
            return ApiConfig.getGson();
        }

        /**
         * Extract display message from API response.
         */
        @Nullable
        public final String extractResponseMessage(@NotNull retrofit2.Response<JsonObject> response) {
            Intrinsics.checkNotNullParameter(response, "response");
            okhttp3.ResponseBody body = response.errorBody();
            // Starts as an empty object, so when there is neither an error body nor a body, no key
            // is found and null comes back.
            JsonObject jsonResponse = new JsonObject();
            JsonObject parsedJson = null;
            try {
                if (body != null) {
                    // The error body takes precedence over body(). One that is not a JSON object
                    // throws, the exception is caught, and the method returns null.
                    jsonResponse = JsonParser.parseString(body.string()).getAsJsonObject();
                } else if (response.body() != null) {
                    jsonResponse = response.body();
                }
                // return parsed jsonObject
                parsedJson = jsonResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // success_message wins over message: {"success_message":"Saved","message":"x"} gives
            // "Saved". A message that is JSON null or absent gives null.
            if (parsedJson == null) {
                return null;
            } else if (parsedJson.has("success_message")) {
                return parsedJson.get("success_message").getAsString();
            } else if (parsedJson.get("message") != null && !parsedJson.get("message").isJsonNull()) {
                return parsedJson.get("message").getAsString();
            } else {
                return null;
            }
        }

        @Nullable
        public final String extractMessage(@Nullable JsonObject json) {
            // The same message rule as extractResponseMessage, applied to an object already
            // parsed; a null object, a missing key and a JSON null all give null.
            if (json != null && json.get("message") != null && !json.get("message").isJsonNull()) {
                return json.get("message").getAsString();
            }
            return null;
        }

        /**
         * Create Retrofit adapter for the API.
         */
        @NotNull
        public final Retrofit createRetrofit(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The converter uses a plain Gson from GsonConverterFactory.create(), not the
            // underscore-naming gson field.
            Retrofit.Builder builder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).client(createHttpClient(context));
            // Answers come back on the main thread, as Retrofit does by itself on Android's own VM.
            builder.callbackExecutor(ContextCompat.getMainExecutor(context));
            // Done before baseUrl is chosen, because both the path below and the host check in
            // addRequestHeaders read this value.
            ApiConfig.setBaseUrl(context.getString(R.string.base_url));
            // New API: base plus "/". Legacy with more than one stored language: base B and client
            // id 7 give B/7 followed by the client segment. Legacy with zero or one language: B
            // directly followed by the segment.
            if (NetworkUtils.INSTANCE.isNewApi()) {
                builder.baseUrl(ApiConfig.getBaseUrl() + "/");
            } else {
                DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                // Throws NullPointerException if the DatabaseHelper instance has not been set up.
                Intrinsics.checkNotNull(databaseHelper);
                if (databaseHelper.findAllLanguages().size() > 1) {
                    String clientId = ClientIdProvider.getClientId(context);
                    builder.baseUrl(ApiConfig.getBaseUrl() + "/" + clientId + ApiConfig.CLIENT_MRSHOP);
                } else {
                    builder.baseUrl(ApiConfig.getBaseUrl() + ApiConfig.CLIENT_MRSHOP);
                }
            }
            Retrofit build = builder.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }

        @NotNull
        public final Retrofit createRetrofitRefreshing(@NotNull Context context, boolean valid) {
            Intrinsics.checkNotNullParameter(context, "context");
            // When valid is true, the stored languages are cleared before building, which changes
            // the language count that createRetrofit checks in legacy mode.
            if (valid) {
                DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
                Intrinsics.checkNotNull(databaseHelper);
                databaseHelper.clearLanguages();
            }
            return createRetrofit(context);
        }

        public final Interceptor createInterceptor(Context context) {
            // The lambda keeps the context, so every request through this client reads the guest
            // id, token, currency and language from it at send time.
            return chain -> addRequestHeaders(context, chain);
        }

        /**
         * Copies the request's headers, adds session headers only when the host matches, then
         * rebuilds the request with User-Agent and Accept and sends it on down the chain.
         */
        public static final Response addRequestHeaders(Context context, Interceptor.Chain chain) throws IOException {
            Intrinsics.checkNotNullParameter(chain, "chain");
            okhttp3.Request request = chain.request();
            okhttp3.Headers headers = request.headers();
            okhttp3.Headers.Builder newHeaders = headers.newBuilder();
            String baseUrl = ApiConfig.getBaseUrl();
            Intrinsics.checkNotNull(baseUrl);
            // Session parameters only go to the configured API server
            if (StringsKt.contains(baseUrl, request.url().host(), false)) {
                // Read for both modes; a token takes precedence, and 0 means no guest. A null
                // token with guest 42 sends id_guest: 42, while a null token with guest 0 sends
                // neither header.
                int guestId = AuthStore.getGuestId(context);
                if (!NetworkUtils.INSTANCE.isNewApi()) {

                    // Legacy mode sends the API version "16" and the currency; new mode sends the
                    // language instead.
                    newHeaders.add("version", ApiConfig.VERSION);
                    String currency = CurrencyProvider.getCurrency(context);
                    if (currency != null) {
                        newHeaders.add("currency", currency);
                    }
                    String token = AuthStore.getAuthToken(context);
                    if (token != null) {
                        newHeaders.add("auth_token", token);
                    } else if (guestId != 0) {
                        newHeaders.add("id_guest", String.valueOf(guestId));
                    }

                } else {
                    Session session = AccountProvider.INSTANCE.getSession(context);
                    String token = session != null ? session.getToken() : null;
                    if (token != null) {
                        newHeaders.add("auth_token", token);
                    } else if (guestId != 0) {
                        newHeaders.add("id_guest", String.valueOf(guestId));
                    }
                    String language = LanguageProvider.INSTANCE.getLanguage(context);
                    if (language != null) {
                        // Locale.ROOT keeps the result independent of the device locale: "EN"
                        // always becomes "en".
                        String languageId = language.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(languageId, "toLowerCase(...)");
                        newHeaders.add("id_language", languageId);
                    }
                }
            }
            okhttp3.Headers build = newHeaders.build();
            // headers() replaces the request's headers with the rebuilt set, which began as a copy
            // of the originals, so earlier headers are kept.
            okhttp3.Request.Builder reqBuilder = request.newBuilder().headers(build);
            String userAgent = MrShopApplication.Companion.getUserAgent();
            if (userAgent != null) {
                // A User-Agent is added only when the application provides one.
                okhttp3.Request.Builder builder = reqBuilder.addHeader("User-Agent", userAgent);
                if (builder != null) {
                    builder.method(request.method(), request.body());
                }
            }
            // Accept is added to every request, whatever its host.
            reqBuilder.addHeader("Accept", "*/*");
            return chain.proceed(reqBuilder.build());
        }

        public final boolean isUnauthorized(int statusCode) {
            // Only 401 counts; 403 or 500 return false.
            return statusCode == HTTP_STATUS_AUTHORIZATION_REQUIRED;
        }

        /** The same 401 check under the name the fidelity and coupon callbacks use. */
        public final boolean isSessionExpired(int statusCode) {
            return isUnauthorized(statusCode);
        }

        /** createRetrofit under the name the API clients call it by. */
        @NotNull
        public final Retrofit getRetrofit(@NotNull Context context) {
            return createRetrofit(context);
        }

        @Nullable
        public final JsonArray asJsonArrayOrNull(@Nullable JsonElement element) {
            // Null for a missing element, JSON null, or anything that is not an array, such as an
            // object or a string.
            if (element == null || element.isJsonNull() || !element.isJsonArray()) {
                return null;
            }
            return element.getAsJsonArray();
        }

        public final int asIntOrZero(@Nullable JsonElement element) {
            // An empty string gives 0 and "12" gives 12 through Gson's numeric parsing; a
            // non-numeric string such as "abc" throws NumberFormatException, which is not caught
            // here.
            if (element == null || element.isJsonNull() || Intrinsics.areEqual(element.getAsString(), "")) {
                return 0;
            }
            return element.getAsInt();
        }

        @Nullable
        public final JsonObject asJsonObjectOrNull(@Nullable JsonElement element) {
            // Null for a missing element, JSON null, or any non-object value such as an array.
            if (element == null || element.isJsonNull() || !element.isJsonObject()) {
                return null;
            }
            return element.getAsJsonObject();
        }

        @NotNull
        public final String asStringOrEmpty(@Nullable JsonElement element) {
            // Any exception from getAsString, such as one from a JSON object, is printed, and ""
            // is returned.
            String stringValue = "";
            try {
                if (element != null && !element.isJsonNull()) {
                    stringValue = element.getAsString();
                }
                Intrinsics.checkNotNull(stringValue);
                return stringValue;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns whatever was last set, which createRetrofit refreshes on each call.
     */
    public static final String getBaseUrl() { return baseURL; }
    public static final void setBaseUrl(String value) { baseURL = value; }
    public static final Gson getGson() { return gson; }

    @Nullable
    public static final String getResponseMessage(@NotNull retrofit2.Response<JsonObject> response) {
        return Companion.extractResponseMessage(response);
    }

    /** The helpers below are also called on ApiConfig itself (Kotlin callers and subclasses). */
    public static final boolean isUnauthorized(int statusCode) {
        return Companion.isUnauthorized(statusCode);
    }

    @NotNull
    public static final Retrofit getRetrofit(@NotNull Context context) {
        // Like createRetrofit, each call builds a new Retrofit with a new OkHttp client.
        return Companion.createRetrofit(context);
    }

    @NotNull
    public static final Retrofit createRetrofit(@NotNull Context context) {
        return Companion.createRetrofit(context);
    }

    @Nullable
    public static final JsonObject jsonObjectOrNull(@Nullable JsonElement element) {
        return Companion.asJsonObjectOrNull(element);
    }

    /** Like asStringOrEmpty, but a missing or JSON-null element gives null. */
    @Nullable
    public static final String stringOrNull(@Nullable JsonElement element) {
        // Unlike asStringOrEmpty, nothing is caught, so a JSON object passed here throws.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    @Nullable
    public static final String getMessageFromJson(@Nullable JsonObject jsonObject) {
        return Companion.extractMessage(jsonObject);
    }
}
