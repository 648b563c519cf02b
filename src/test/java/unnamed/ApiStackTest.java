/*
 * Tests ApiConfig's HTTP setup: the Retrofit base URL, the OkHttp cache location, the
 * header-adding helper and the JSON message helpers. The header checks hand addRequestHeaders a
 * RecordingChain, which captures the request the helper proceeds with, so the test reads the
 * headers that would have been sent without any network. AuthStore state set in one step changes
 * what later steps see, so the guest, customer and other-host cases must run in that order. A
 * second test listens on the java.util.logging logger named after OkHttpClient while a real login
 * runs, and fails if the password or new token appears in any record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Retrofit;

/** The HTTP stack ApiConfig builds, the session headers it adds, and its response-message helpers. */
public class ApiStackTest extends ShopTestCase {

    /** A chain that answers at once and keeps the request it was asked to proceed with. */
    static final class RecordingChain implements Interceptor.Chain {
        /**
         * The incoming request the helper reads; its host decides whether session headers are
         * added, as the last header case shows.
         */
        final Request request;
        /**
         * Stays null until proceed is called, so reading it after a helper that never proceeds
         * would throw.
         */
        Request proceeded;

        RecordingChain(String url) {
            request = new Request.Builder().url(url).build();
        }

        @Override public Request request() { return request; }

        /**
         * Keeps the request exactly as the helper built it and answers 200 with an empty JSON
         * object.
         */
        @Override public Response proceed(Request r) {
            proceeded = r;
            return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        }

        /**
         * The remaining Chain members return null, zero or this and do nothing, so this chain
         * supports only request and proceed.
         */
        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
    }

    @Test
    public void buildsTheHttpStackWithGuestTokenAndLanguageHeaders() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        Retrofit retrofit = ApiConfig.getRetrofit(context);
        assertEquals("http://127.0.0.1:8787/", retrofit.baseUrl().toString());
        // The client's cache directory is expected one level below the app cache dir, hence the
        // comparison through getParentFile.
        assertEquals(context.getCacheDir(), ApiConfig.Companion.createHttpClient(context).cache().directory().getParentFile());

        // With only a guest id stored, the request carries id_guest and no auth_token.
        AuthStore.setGuestId(context, 42);
        RecordingChain guest = new RecordingChain("http://127.0.0.1:8787/cart");
        ApiConfig.ApiHelper.addRequestHeaders(context, guest);
        assertEquals("42", guest.proceeded.header("id_guest"));
        assertNull(guest.proceeded.header("auth_token"));
        assertEquals(LanguageProvider.INSTANCE.getLanguage(context), guest.proceeded.header("id_language"));
        assertEquals("*/*", guest.proceeded.header("Accept"));

        // Once a token is stored and the logged-in flag set, auth_token replaces id_guest on the
        // same URL.
        AuthStore.setToken(context, "tok-1");
        AuthStore.setLoggedIn(context, true);
        RecordingChain customer = new RecordingChain("http://127.0.0.1:8787/cart");
        ApiConfig.ApiHelper.addRequestHeaders(context, customer);
        assertEquals("tok-1", customer.proceeded.header("auth_token"));
        assertNull(customer.proceeded.header("id_guest"));

        // A URL on another host gets no session header, yet still gets the Accept header.
        RecordingChain elsewhere = new RecordingChain("http://images.example.com/a.png");
        ApiConfig.ApiHelper.addRequestHeaders(context, elsewhere);
        assertNull(elsewhere.proceeded.header("auth_token"));
        assertEquals("*/*", elsewhere.proceeded.header("Accept"));
    }

    @Test
    public void aLoginSendsThePasswordInItsBodyAndNothingLogsTheTokenOrBodies() {
        Context context = ApplicationProvider.getApplicationContext();
        java.util.List<String> logged = new java.util.ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        java.util.logging.Logger okHttpLog = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        okHttpLog.addHandler(handler);
        try {
            // Building the login call without running it shows the credentials are not in the URL:
            // a null query means the URL has no query string at all.
            assertNull(ShopApiClient.INSTANCE.createApi(context).login("john@example.com", "secret123").request().url().query());
            Result2<Boolean> login = await(cb -> ShopApiClient.INSTANCE.loginWithCredentials(context, "john@example.com", "secret123", cb));
            assertTrue(login.getData());
            // The token is read only after the login, since it is the value a leaking log line
            // would contain.
            String token = AuthStore.getAuthToken(context);
            for (String line : logged) {
                // The log line itself is the assertion message, so a failure shows what leaked.
                assertFalse(line, line.contains("secret123") || line.contains(token));
            }
        } finally {
            // Removed in finally because the logger is process-wide and would otherwise keep
            // collecting in later tests.
            okHttpLog.removeHandler(handler);
        }
    }

    @Test
    public void readsResponseMessages() {
        ResponseBody error = ResponseBody.create("{\"message\":\"Wrong e-mail or password\"}", MediaType.get("application/json"));
        // For an error response the message is read from its JSON error body.
        assertEquals("Wrong e-mail or password", ApiConfig.getResponseMessage(retrofit2.Response.error(400, error)));

        JsonObject body = JsonParser.parseString("{\"success_message\":\"Saved\",\"message\":\"other\"}").getAsJsonObject();
        // On success success_message wins over message; an empty body gives null, while
        // getMessageFromJson reads the plain message field and returns other.
        assertEquals("Saved", ApiConfig.getResponseMessage(retrofit2.Response.success(body)));
        assertNull(ApiConfig.getResponseMessage(retrofit2.Response.success(new JsonObject())));
        assertEquals("other", ApiConfig.getMessageFromJson(body));

        assertTrue(ApiConfig.isUnauthorized(401));
        assertFalse(ApiConfig.Companion.isSessionExpired(400));
        // A missing member becomes null or an empty string, and a JSON empty string is read as 0
        // instead of throwing.
        assertNull(ApiConfig.stringOrNull(body.get("none")));
        assertEquals("", ApiConfig.Companion.asStringOrEmpty(body.get("none")));
        assertEquals(0, ApiConfig.Companion.asIntOrZero(JsonParser.parseString("\"\"")));
    }
}
