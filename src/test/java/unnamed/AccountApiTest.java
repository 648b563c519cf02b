/*
 * Exercises ShopApiClient's account calls against the local test server, awaiting each callback's
 * single answer before asserting on it. Tests that need a customer call logIn first, which stores
 * the session token that the later calls in the same test reuse. Within a test the order of calls
 * matters: a refused attempt is placed before the successful one, and deletions come last because
 * they remove what earlier calls act on. The server field lets assertions check server-side state,
 * such as stored customers and addresses, directly instead of trusting only the client's answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/** ShopApiClient's calls against the shop-server stand-in. */
public class AccountApiTest extends ApiTestCase {

    /**
     * Builds a TEXT field value with only its id and value set; every other constructor argument
     * is false or null, so each field is known only by ids such as email or passwd.
     */
    private static CustomFieldUpdateValue value(String id, Object value) {
        return new CustomFieldUpdateValue(id, CustomFieldInfo.FieldType.TEXT, false, null, null, null, null, value);
    }

    @Test
    public void logsInWithFacebookGoogleAndAsGuest() {
        // The access token is given an expiry one hour ahead (3,600,000 ms), so it is not already
        // expired when passed to the login call.
        Result2<JsonObject> facebook = await(cb -> ShopApiClient.INSTANCE.loginWithFacebook(context,
                new AccessToken("fb-john", new Date(System.currentTimeMillis() + 3_600_000L)), cb));
        Result2<JsonObject> google = await(cb -> ShopApiClient.INSTANCE.loginWithGoogle(context, "google-john", true, 0L, cb));
        // An identifier with no matching customer still gets an answer, whose customer object must
        // carry that same identifier back.
        Result2<JsonObject> stranger = await(cb -> ShopApiClient.INSTANCE.loginWithGoogle(context, "someone-else", true, 0L, cb));
        // The guest login answers with a plain ApiResult instead of a Result2, so only isSuccess
        // can be checked.
        ApiResult guest = await(cb -> ShopApiClient.INSTANCE.loginAsGuest(context, 77, null, cb));

        assertEquals("John Doe", facebook.getData().get("full_name").getAsString());
        assertNotNull(google.getData().get("token"));
        assertEquals("someone-else", stranger.getData().getAsJsonObject("customer").get("identifier").getAsString());
        assertTrue(guest.isSuccess());
    }

    @Test
    public void signsUp() {
        ApiResult signedUp = await(cb -> ShopApiClient.INSTANCE.signUp(activity, null, null, Arrays.asList(
                value("email", "ann@example.com"), value("firstname", "Ann"), value("lastname", "Lee"), value("passwd", "hunter22")), cb));
        // The identical second sign-up must fail with the duplicate e-mail message, which also
        // proves the first one was stored.
        ApiResult again = await(cb -> ShopApiClient.INSTANCE.signUp(activity, null, null, Arrays.asList(
                value("email", "ann@example.com"), value("firstname", "Ann"), value("lastname", "Lee"), value("passwd", "hunter22")), cb));

        assertTrue(signedUp.isSuccess());
        assertNotNull(server.customer("ann@example.com"));
        assertFalse(again.isSuccess());
        assertEquals("An account already uses this e-mail address", again.getMessage());
    }

    @Test
    public void readsAndChangesTheProfileAndDeletesIt() {
        logIn();
        JsonObject profile = await(cb -> ShopApiClient.INSTANCE.getCustomerProfile(activity, cb));
        Boolean updated = await(cb -> ShopApiClient.INSTANCE.updateCustomer(activity, Collections.singletonList(value("firstname", "Johnny")), cb));
        // The wrong old password comes first: it must be refused with data false and a message,
        // while leaving secret123 valid for the next call.
        Result2<Boolean> wrongOld = await(cb -> ShopApiClient.INSTANCE.changePassword(activity, "nope", "newpass1", cb));
        Result2<Boolean> changed = await(cb -> ShopApiClient.INSTANCE.changePassword(activity, "secret123", "newpass1", cb));
        Result2<Boolean> reset = await(cb -> ShopApiClient.INSTANCE.resetPassword(activity, "john@example.com", cb));
        // Deletion runs last because it removes the customer every earlier call in this test works
        // on; the server must then no longer know the e-mail.
        Boolean deleted = await(cb -> ShopApiClient.INSTANCE.deleteProfile(activity, cb));

        assertEquals("John", profile.get("firstname").getAsString());
        assertTrue(updated);
        assertFalse(wrongOld.getData());
        assertEquals("The current password is wrong", wrongOld.getMessage());
        assertTrue(changed.getData());
        assertEquals("Your password has been changed", changed.getMessage());
        assertTrue(reset.getData());
        assertTrue(deleted);
        assertNull(server.customer("john@example.com"));
    }

    @Test
    public void listsSavesAndDeletesAddresses() {
        logIn();
        // A null id creates a new address; the customer already has one address, so the new one is
        // the second element, at index 1.
        Result2<Boolean> created = await(cb -> ShopApiClient.INSTANCE.saveAddress(activity, null, "Work", "John", "Doe", "Via Dante 1", null,
                "Milano", "20121", "10", "126", null, null, null, null, null, null, cb));
        JsonArray addresses = await(cb -> ShopApiClient.INSTANCE.getAddresses(activity, cb));
        String newId = addresses.get(1).getAsJsonObject().get("id").getAsString();
        // Passing newId instead of null edits that address rather than adding a third.
        Result2<Boolean> updated = await(cb -> ShopApiClient.INSTANCE.saveAddress(activity, newId, "Office", "John", "Doe", "Via Dante 2", null,
                "Milano", "20121", "10", "126", null, null, null, null, null, null, cb));
        // With address1 left null the save is refused, and the message names the missing field.
        Result2<Boolean> incomplete = await(cb -> ShopApiClient.INSTANCE.saveAddress(activity, null, null, "John", "Doe", null, null,
                "Milano", "20121", "10", "126", null, null, null, null, null, null, cb));
        Result2<Boolean> deleted = await(cb -> ShopApiClient.INSTANCE.deleteAddress(activity, newId, cb));

        assertTrue(created.getData());
        assertTrue(updated.getData());
        assertFalse(incomplete.getData());
        assertEquals("Please fill in: address1", incomplete.getMessage());
        assertTrue(deleted.getData());
        // After deleting the new address only the original one is left, counted on the server
        // side.
        assertEquals(1, server.addresses("john@example.com").size());
    }

    @Test
    public void keepsTheWishlist() {
        logIn();
        JsonObject added = await(cb -> ShopApiClient.INSTANCE.addToWishlist(activity, "3", cb));
        JsonObject list = await(cb -> ShopApiClient.INSTANCE.getWishlist(activity, cb));
        JsonObject removed = await(cb -> ShopApiClient.INSTANCE.removeFromWishlist(activity, "3", cb));

        // Adding product 3 gives a count of 1, listing shows the same 1, and removing it brings
        // the count back to 0.
        assertEquals(1, added.get("count").getAsInt());
        assertEquals(1, list.get("count").getAsInt());
        assertEquals(0, removed.get("count").getAsInt());
    }

    @Test
    public void listsOrdersAndShowsOne() {
        logIn();
        JsonArray orders = await(cb -> ShopApiClient.INSTANCE.getOrders(activity, 0, 10, cb));
        JsonObject order = await(cb -> ShopApiClient.INSTANCE.getOrder(activity, "1", cb));

        // The logged-in customer has exactly one order, whose id 1 is fetched by itself and must
        // carry reference SG000001.
        assertEquals(1, orders.size());
        assertEquals("SG000001", order.get("reference").getAsString());
    }

    @Test
    public void listsVouchersAndNotifications() {
        logIn();
        JsonArray vouchers = await(cb -> ShopApiClient.INSTANCE.getVouchers(activity, cb));
        JsonArray notifications = await(cb -> ShopApiClient.INSTANCE.getNotifications(activity, 0, 10, cb));

        // Vouchers are matched on the array's text, so the check does not depend on item order or
        // field layout.
        assertTrue(vouchers.toString().contains("JOHN15"));
        assertNotNull(notifications);
    }

    @Test
    public void sendsContactAndAssistanceMessages() {
        logIn();
        JsonObject contacts = await(cb -> ShopApiClient.INSTANCE.getContacts(activity, cb));
        Boolean sent = await(cb -> ShopApiClient.INSTANCE.sendContactMessage(activity, true, "john@example.com", "Where is my order?", 1, "1", null, cb));
        JsonArray thread = await(cb -> ShopApiClient.INSTANCE.sendOrderMessage(activity, "Any news?", "1", cb));
        JsonArray assistance = await(cb -> ShopApiClient.INSTANCE.getAssistance(activity, "1", cb));

        assertEquals(2, contacts.getAsJsonArray("contacts").size());
        assertTrue(sent);
        assertEquals(1, server.contactMessages().size());
        // Sending an order message answers with the thread, whose first entry is the new message;
        // fetching assistance for the same order must return the same number of entries.
        assertEquals("Any news?", thread.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(thread.size(), assistance.size());
    }

    @Test
    public void playsScratchToWin() {
        logIn();
        JsonObject start = await(cb -> ShopApiClient.INSTANCE.initScratchToWin(activity, cb));
        JsonObject done = await(cb -> ShopApiClient.INSTANCE.checkScratchToWin(activity, cb));

        // The init call must report the game available, and the check that follows must report it
        // completed.
        assertTrue(start.get("available").getAsBoolean());
        assertTrue(done.get("completed").getAsBoolean());
    }
}
