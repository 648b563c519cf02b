/*
 * Checks that after the server invalidates every session the next authenticated call still
 * succeeds, by logging in again without the user and repeating the request. The first test relies
 * on the e-mail and password that logIn keeps; the second on the refresh token and provider saved
 * by a social login. Each compares a stored token before and after, which shows that a new login
 * really took place rather than the old session being accepted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Silent re-login on 401, then the same call again. */
public class AutoLoginTest extends ApiTestCase {

    @Test
    public void anExpiredSessionLogsInAgainWithTheStoredCredentialsAndRepeatsTheCall() {
        logIn();
        // The token is saved before expiry so the assertion below can prove a different one was
        // stored.
        String oldToken = AuthStore.getAuthToken(context);
        server.expireTokens();

        JsonObject profile = await(cb -> ShopApiClient.INSTANCE.getCustomerProfile(activity, cb));

        assertEquals("john@example.com", profile.get("email").getAsString());
        assertNotEquals(oldToken, AuthStore.getAuthToken(context));
    }

    @Test
    public void anExpiredSocialSessionLogsInAgainWithTheRefreshToken() {
        Result2<Boolean> login = await(cb -> ShopApiClient.INSTANCE.loginWithSocialToken(context, "Facebook", "fb-john", -1L, cb));
        assertTrue(login.getData());
        String refreshToken = AuthStore.getRefreshToken(context);
        assertNotNull(refreshToken);
        // The provider is saved with the refresh token; both are what the silent re-login has to
        // work from.
        assertEquals("Facebook", AuthStore.getProvider(context));
        server.expireTokens();

        JsonArray addresses = await(cb -> ShopApiClient.INSTANCE.getAddresses(activity, cb));

        // The call must still return the customer's one address, as if the session had never
        // expired.
        assertEquals(1, addresses.size());
        // A changed refresh token shows a fresh social login happened and its new token was
        // stored.
        assertNotEquals(refreshToken, AuthStore.getRefreshToken(context));
    }
}
