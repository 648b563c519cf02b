// Stand-in for the shop's REST backend: the in-memory state, seeded from shop-data.json, and the helpers every handler shares.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.buy3.Storefront;
import com.shopify.buy3.StorefrontClient;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

final class Shop {
    /** Read by path: Maven and the start command run from the project root. */
    static final String DATA_FILE = "stubs/shop-server/shop-data.json";
    static final long TOKEN_LIFETIME = 3600_000L;

    /** Any answer other than 200: the status and the text sent as {"message": ...}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An access token: whose it is and until when it holds. */
    static final class Token {
        final String customer;
        long expires;

        Token(String customer, long expires) {
            this.customer = customer;
            this.expires = expires;
        }
    }

    JsonObject data;
    JsonObject settings;
    Map<String, JsonObject> products;
    JsonArray customers, addresses, orders, cartRules, returns, reviews, contactMessages, assistance, mailAlerts,
            quoteRequests, customizations, rewardHistory, payoutRequests, passwordResets;
    Map<String, Token> tokens;
    Map<String, String> refreshTokens;
    Map<String, JsonObject> carts;
    Map<String, Set<String>> wishlists;
    Set<String> guests, scratchPlayed;
    private int seq;

    void reset() {
        try (Reader in = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        settings = data.getAsJsonObject("settings");
        if (Boolean.getBoolean("shop.shopify")) {
            shopify();
        }
        products = new HashMap<>();
        for (JsonElement p : data.getAsJsonArray("products")) {
            products.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        }
        customers = data.getAsJsonArray("customers");
        addresses = data.getAsJsonArray("addresses");
        orders = data.getAsJsonArray("orders");
        cartRules = data.getAsJsonArray("cart_rules");
        reviews = data.getAsJsonArray("reviews");
        rewardHistory = data.getAsJsonArray("reward_history");
        returns = new JsonArray();
        contactMessages = new JsonArray();
        assistance = new JsonArray();
        mailAlerts = new JsonArray();
        quoteRequests = new JsonArray();
        customizations = new JsonArray();
        payoutRequests = new JsonArray();
        passwordResets = new JsonArray();
        tokens = new HashMap<>();
        refreshTokens = new HashMap<>();
        carts = new HashMap<>();
        wishlists = new HashMap<>();
        guests = new HashSet<>();
        scratchPlayed = new HashSet<>();
        seq = 1000;
        for (JsonElement o : orders) {
            for (JsonElement line : o.getAsJsonObject().getAsJsonArray("lines")) {
                line.getAsJsonObject().addProperty("id", nextId());
                line.getAsJsonObject().addProperty("returned_quantity", 0);
            }
        }
        for (JsonElement h : rewardHistory) {
            h.getAsJsonObject().addProperty("id", nextId());
        }
    }

    /** A Shopify shop's settings (-Dshop.shopify=true): the app then calls the Storefront stand-in; home is one of its collections. */
    void shopify() {
        settings.addProperty("shopify", true);
        settings.addProperty("home_category_id", "gid://shopify/Collection/1");
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ─── lookups ──────────────────────────────────────────────────────────────

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    JsonObject customerByEmail(String email) {
        for (JsonElement e : customers) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) {
            p = storefrontProduct(id);
        }
        if (p == null) {
            throw new Fail(404, "This product does not exist");
        }
        return p;
    }

    /**
     * A Shopify shop's product (the Storefront stand-in's), kept here from its first use so its cart lines are kept as
     * any product's: priced as its first variant, its variants the combinations (the first the default).
     */
    private JsonObject storefrontProduct(String id) {
        Storefront.Product product = storefront((client, callback) -> client.product(id, callback));
        if (product == null) {
            return null;
        }
        double price = Double.parseDouble(product.getVariants().get(0).getPrice().getAmount());
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", product.getTitle());
        p.addProperty("description", product.getDescription());
        p.addProperty("price", price);
        JsonArray combinations = new JsonArray();
        for (Storefront.ProductVariant variant : product.getVariants()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", variant.getId());
            c.addProperty("price_impact", Double.parseDouble(variant.getPrice().getAmount()) - price);
            c.addProperty("quantity", variant.isAvailableForSale() ? variant.getQuantityAvailable() : 0);
            c.addProperty("default", combinations.size() == 0);
            combinations.add(c);
        }
        p.add("combinations", combinations);
        products.put(id, p);
        return p;
    }

    /** What the Storefront stand-in (a Shopify shop's data) answers to a request; null when it refuses it. */
    static <T> T storefront(BiConsumer<StorefrontClient, StorefrontClient.Callback<T>> request) {
        CompletableFuture<T> answer = new CompletableFuture<>();
        request.accept(StorefrontClient.getInstance(), new StorefrontClient.Callback<T>() {
            @Override
            public void onResponse(T result) {
                answer.complete(result);
            }

            @Override
            public void onFailure(String message) {
                answer.complete(null);
            }
        });
        return answer.join();
    }

    // ─── values ───────────────────────────────────────────────────────────────

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsString().equals("1") || e.getAsString().equalsIgnoreCase("true"));
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    String price(double v) {
        return String.format(Locale.ROOT, "%.2f %s", round(v), java.util.Currency.getInstance(currency()).getSymbol(Locale.ITALY));
    }

    String currency() {
        return settings.get("currency").getAsString();
    }

    /** Pictures are served by this server under img/ (see ShopServer). */
    static String image(Req r, String name) {
        return name == null ? null : r.baseUrl() + "/img/" + name + ".png";
    }
}
