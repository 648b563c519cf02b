/*
 * Logs in, then reads the rewards account and history, tries to buy product 4 with points, turns
 * 100 credits into a voucher, and asks for payment, checking the server's data and messages. A
 * refused purchase gives null data, with the reason in getMessage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** FidelityRepository's reward calls against the shop-server stand-in. */
public class FidelityApiTest extends ApiTestCase {

    @Test
    public void readsTheRewardsAccountAndHistoryAndSpendsPoints() {
        logIn();
        JsonObject account = await(cb -> FidelityRepository.INSTANCE.fetchAccount(activity, cb));
        JsonArray history = await(cb -> FidelityRepository.INSTANCE.fetchHistory(activity, 1, 10, cb));
        Result2<JsonObject> tooDear = await(cb -> FidelityRepository.INSTANCE.purchaseWithRewards(activity, "4", null, cb));
        Result2<JsonObject> voucher = await(cb -> FidelityRepository.INSTANCE.transformCredits(activity, "100", cb));
        Result2<JsonObject> payout = await(cb -> FidelityRepository.INSTANCE.fetchAskForPayment(activity, cb));

        assertEquals(120, account.get("points").getAsInt());
        assertNotNull(history);
        assertNull(tooDear.getData());
        assertEquals("You need 300 points for this product", tooDear.getMessage());
        assertEquals("Your voucher is ready", voucher.getMessage());
        assertNotNull(payout);
    }
}
