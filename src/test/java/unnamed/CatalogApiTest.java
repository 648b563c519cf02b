/*
 * Calls ProductRepository methods through await and checks the JSON they return: product lists,
 * manufacturers, home, search, categories, single and booking products, related products, reviews,
 * returns and quotes. Tests that act for a customer call logIn first. One test makes the server
 * expire its tokens before each call and checks that the calls still return the asked-for data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** ProductRepository's calls against the shop-server stand-in. */
public class CatalogApiTest extends ApiTestCase {

    /**
     * Builds a TEXT custom field from an id and a value, with the third argument false; reviews
     * and quotes send lists of these.
     */
    private static CustomFieldUpdateValue value(String id, Object value) {
        return new CustomFieldUpdateValue(id, CustomFieldInfo.FieldType.TEXT, false, null, null, null, null, value);
    }

    @Test
    public void listsProducts() {
        // Category 6 sorted by name.asc, first page; the first result must be the M4.
        JsonObject rifles = await(cb -> ProductRepository.getProducts(activity, "6", "name.asc", null, 1, false, cb));
        JsonObject news = await(cb -> ProductRepository.getNewProducts(activity, null, 1, false, null, cb));
        JsonObject offers = await(cb -> ProductRepository.getSpecialOffers(activity, null, 1, false, cb));
        JsonObject gifts = await(cb -> ProductRepository.getGiftsList(activity, null, 1, false, cb));
        JsonObject brand = await(cb -> ProductRepository.getManufacturerProducts(activity, "2", null, 1, false, null, cb));
        JsonObject page = await(cb -> ProductRepository.INSTANCE.getWebPage(activity, "products?id_category=7", 1, false, null, null, cb));

        assertEquals("M4 Carbine AEG", rifles.getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(news.get("count").getAsInt() > 0);
        assertTrue(offers.get("count").getAsInt() > 0);
        assertEquals(1, gifts.get("count").getAsInt());
        assertTrue(brand.get("count").getAsInt() > 0);
        assertEquals("G17 Gas Pistol", page.getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString());
        // The object getWebPage returns gives the request URL. The relative path
        // "fidelity/gifts_list" must come out as the encoded path "/fidelity/gifts_list"; the
        // empty callback's answer is not checked.
        assertEquals("/fidelity/gifts_list", ProductRepository.INSTANCE.getWebPage(activity, "fidelity/gifts_list", 1, false, null, null, r -> { })
                .request().url().encodedPath());
    }

    @Test
    public void listsManufacturers() {
        JsonObject brands = await(cb -> ProductRepository.getManufacturers(activity, 1, cb));

        assertEquals(2, brands.getAsJsonArray("result").size());
    }

    @Test
    public void loadsTheHome() {
        JsonObject appHome = await(cb -> ProductRepository.getAppHome(activity, cb));
        JsonObject home = await(cb -> ProductRepository.getHome(activity, cb));

        assertNotNull(appHome);
        // Both home calls must return the same top-level keys; only getAppHome's result is checked
        // for null.
        assertEquals(appHome.keySet(), home.keySet());
    }

    @Test
    public void searchesProducts() {
        JsonObject found = await(cb -> ProductRepository.INSTANCE.search(activity, "pistol", null, null, 1, cb));

        assertEquals(1, found.get("count").getAsInt());
    }

    @Test
    public void loadsCategories() {
        // Page 0 with 10 per page gives three top categories; category 3 has two children.
        JsonArray top = await(cb -> ProductRepository.INSTANCE.getCategories(activity, 0, 10, cb));
        JsonArray replicas = await(cb -> ProductRepository.INSTANCE.getCategoryChildren(activity, "3", cb));

        assertEquals(3, top.size());
        assertEquals(2, replicas.size());
    }

    @Test
    public void anExpiredSessionRepeatsACategoryPageAndABookingProductAsAsked() {
        logIn();
        // Tokens are expired again before the second call, so each call meets an expired session.
        // Page 1 of size 1 must still hold one category, and the booking span of 86,400 s must
        // price at 50.0.
        server.expireTokens();
        JsonArray second = await(cb -> ProductRepository.INSTANCE.getCategories(activity, 1, 1, cb));
        server.expireTokens();
        JsonObject twoDays = await(cb -> ProductRepository.INSTANCE.getProductForBooking(activity, "7", null, 1_767_312_000L, 1_767_398_400L, cb));

        assertEquals(1, second.size());
        assertEquals(50.0, twoDays.get("final_price").getAsDouble(), 0.001);
    }

    @Test
    public void loadsAProductAndABookingProduct() {
        JsonObject rifle = await(cb -> ProductRepository.INSTANCE.getProduct(activity, "1", null, cb));
        // These booking dates are the seconds values times 1000; only the product name is
        // asserted.
        JsonObject ticket = await(cb -> ProductRepository.INSTANCE.getProductForBooking(activity, "7", null, 1_767_312_000_000L, 1_767_398_400_000L, cb));

        assertEquals("M4 Carbine AEG", rifle.get("name").getAsString());
        assertEquals("Game Day Ticket", ticket.get("name").getAsString());
    }

    @Test
    public void loadsRelatedProducts() {
        JsonArray related = await(cb -> ProductRepository.INSTANCE.getRelatedProducts(activity, "1", cb));

        assertEquals(2, related.size());
    }

    @Test
    public void readsAndPostsReviews() {
        logIn();
        // Reviews of product 1, page 1, are read before and after posting; the post must add
        // exactly one and return the customer's display name.
        JsonArray before = await(cb -> ProductRepository.INSTANCE.getReviews(activity, "1", 1, cb));

        Result2<JsonObject> posted = await(cb -> ProductRepository.INSTANCE.postReview(activity, "1", false,
                Arrays.asList(value("grade", 5), value("title", "Great"), value("content", "Solid build")), cb));
        JsonArray after = await(cb -> ProductRepository.INSTANCE.getReviews(activity, "1", 1, cb));

        assertEquals("John D.", posted.getData().get("customer_name").getAsString());
        assertEquals(before.size() + 1, after.size());
    }

    @Test
    public void requestsAReturn() {
        logIn();
        JsonArray returnable = await(cb -> ProductRepository.INSTANCE.getReturnables(activity, cb));
        JsonObject order = await(cb -> ProductRepository.INSTANCE.getReturnable(activity, "1", cb));
        // The returned line is a Product parsed from JSON with only its id set, taken from the
        // first product of returnable order 1.
        String lineId = order.getAsJsonArray("products").get(0).getAsJsonObject().get("id").getAsString();
        Product line = ApiConfig.getGson().fromJson("{\"id\":\"" + lineId + "\"}", Product.class);

        Result2<JsonObject> requested = await(cb -> ProductRepository.INSTANCE.submitReturn(activity, "1", "Broken on arrival",
                Collections.singletonList(line), cb));

        assertEquals(1, returnable.size());
        assertEquals("SG000001", requested.getData().get("order_reference").getAsString());
        // The server must have recorded exactly one return.
        assertEquals(1, server.returns().size());
    }

    @Test
    public void requestsAQuote() {
        // Same quote id 8 both times. A filled message is accepted (getData true); an empty one is
        // refused, and the message names the missing field.
        Result2<Boolean> sent = await(cb -> ProductRepository.requestQuote(activity, 8, Collections.singletonList(value("message", "50 cards, please")), cb));
        Result2<Boolean> refused = await(cb -> ProductRepository.requestQuote(activity, 8, Collections.singletonList(value("message", "")), cb));

        assertTrue(sent.getData());
        assertFalse(refused.getData());
        assertEquals("Please fill in: Your request", refused.getMessage());
    }
}
