// Stand-in for the shop's REST backend: the in-process HTTP server on the loopback address, its routes, and the methods tests use.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.buy3.Storefront;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The shop's REST API, served under each of the app's base-URL forms: "/", "/client_mrshop/" and
 * "/<clientId>/client_mrshop/". Headers read: auth_token (customer token, or a Shopify shop's customer access token of
 * the Storefront stand-in; also taken from the body or query),
 * id_guest (also from the body or query), id_language, version, currency, User-Agent. A missing token on a
 * customer path, or an unknown or expired token on any path but the public ones, answers 401 {"message"}.
 * Other refusals answer 400 or 404 {"message"}. Paths (public ones marked *):
 * <pre>
 * GET  settings*                       shop settings (RemoteConfig), theme_colors, age_config, custom_fields, languages
 * GET  countries                       countries with their address_info; GET countries/{id}/states: its states
 * GET  cms                             CMS pages (id, title); GET cms/{id}: id, title, content
 * GET  stores?lat&lng&distance         stores, nearest first, distance in metres; GET stores/{id}: one store
 * GET  img/{name}.png*                 the pictures the JSON links to
 * POST auth/login* username&password   log in (url-encoded body); POST auth/refresh_token* {refresh_token}; POST auth/social_login*
 *                                      {provider, token:{access_token|code}}; POST auth/signup* (multipart fields[i][id|value],
 *                                      provider, identifier); POST login?id_guest* {accessToken}; GET auth/reset_password?email*
 * POST auth/edit_password              {old_password, new_password}
 * GET  customers/me                    profile with "fields"; POST customers/me (multipart fields): update
 * POST gdpr/delete_profile             delete the account; GET gdpr/export_profile?output=csv|pdf&auth_token: the data file
 * GET  addresses; POST addresses; POST addresses/{id}; DELETE addresses/{id} (customers, and guests after guest login)
 * GET  wishlist | wishlist/mine; POST wishlist/add/product | add_product | remove/product | remove_product {id_product}
 * GET  orders?offset; GET orders/{id}; GET vouchers; GET notifications?offset
 * GET  contacts; POST contacts (multipart email, agree, message, id_contact, id_order?, file?)
 * GET  assistance?id_order; POST assistance {id_order, message}
 * GET  init_scratch_to_win; GET scratch_to_win_completed
 * GET  fidelity/account; POST fidelity/account {action: purchase_with_rewards, id_product, id_product_attribute};
 *      GET fidelity/history?page&limit; POST fidelity/transform_credits {amount?}; GET fidelity/ask_for_payment;
 *      GET fidelity/gifts_list?page&order&home (the rewards: there is no separate rewards path)
 * GET  returnable; GET returnable/{id}; POST returnable {orderId, message, products:[{id, quantity}]}
 * GET  returns; GET returns/{id}       return history and details
 * GET  app_home | home; GET products?id_category&order&page&home&q; GET products/{id}?filter[id_product_attribute]
 *      &filter[booking_date_from]&filter[booking_date_to]; GET new_products; GET special_offers;
 *      GET manufacturer_products?manufacturer_id; GET manufacturers?page; GET search?query&q&order&page;
 *      GET categories?id_category&offset&limit; GET related_products/{id}; GET reviews?id_product&page;
 *      POST reviews; POST request/quote/{id} (multipart); the listing paths also answer as web paths
 * GET  cart; POST cart {id_product, id_product_attribute?, id_customization?, quantity, booking_date_from?, booking_date_to?}
 *      (booking dates in seconds; quantity_discounts tiers lower a line's unit price)
 *      or {id_carrier?, id_address_invoice?, id_address_delivery?}; POST cart/add; POST cart/coupon/apply | remove {coupon_code}
 * GET  cart_summary?payment_method; POST cart/payment_methods; GET allowed_carriers; POST cart/init_payment
 *      {payment_method, note, extra?}; POST cart/validate_paypal; POST cart/post_payment; POST cart/validate_stripe (a 3-D
 *      Secure test card answers requires_action);
 *      POST cart/confirm_payment_stripe; POST cart/validate_webgateway; POST cart/end/checkout
 * GET  checkout_custom_fields; POST checkout_custom_fields (multipart step + fields); POST customizations (multipart)
 * GET  gateway?id_cart*               the card gateway's page (a web payment's url): its Pay form posts to
 * POST gateway/pay*                   (url-encoded id_cart) the card gateway's page: pays the session init_payment opened
 *                                     for that cart, sets the gateway_session cookie, answers an HTML receipt
 * GET  checkouts/{token}*            a Shopify shop's checkout page (the Storefront stand-in's checkout web address): its
 * POST checkouts/{token}/thank_you*  Pay form posts here: pays the checkout (the customer's order), empties their cart
 * Product ids also name a Shopify shop's products (the Storefront stand-in's), variants as their combinations.
 * POST reorder {id_order}; POST mail_notifications (a customer's second request cancels the alert); GET fermopoints?lat&lng&radius; POST fermopoints {point}
 * </pre>
 */
public final class ShopServer {
    public static final int PORT = Integer.getInteger("shopserver.port", 8787);
    private static ShopServer instance;

    private final HttpServer http;
    private final Shop shop = new Shop();
    private final Catalog catalog = new Catalog(shop);
    private final Checkout checkout = new Checkout(shop);
    private final Accounts accounts = new Accounts(shop, catalog, checkout);
    /** The path whose next POST a gateway in front of the shop answers with its error page; null for none. */
    private String pagePath;

    private ShopServer() throws IOException {
        shop.reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once for this class loader (one per JVM under Robolectric's shared sandbox); returns it. */
    public static synchronized ShopServer start() {
        if (instance == null) {
            try {
                instance = new ShopServer();
            } catch (IOException e) {
                throw new IllegalStateException("shop server cannot listen on port " + PORT, e);
            }
        }
        return instance;
    }

    public static synchronized ShopServer get() {
        return instance;
    }

    // ─── for tests ────────────────────────────────────────────────────────────

    /** Back to the data file: catalogue, stock, customers and vouchers as seeded; carts, orders made, tokens gone. */
    public synchronized void reset() {
        shop.reset();
        pagePath = null;
    }

    /** Serves a Shopify shop's settings, as -Dshop.shopify=true does from the start, until the next reset. */
    public synchronized void shopify() {
        shop.shopify();
    }

    /** The next POST to path (e.g. "addresses/1") is answered 502 with an HTML page, as a gateway in front of a shop that is down. */
    public synchronized void answerNextWithPage(String path) {
        pagePath = path;
    }

    /** Every access token issued so far stops working (401); refresh tokens still log in again. */
    public synchronized void expireTokens() {
        shop.tokens.values().forEach(t -> t.expires = 0);
    }

    /** Adds count plain products (ids from 1001, "Extra product n", 5.00 each, 10 in stock) to the category. */
    public synchronized void addProducts(String categoryId, int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(1000 + i));
            p.addProperty("name", "Extra product " + i);
            p.addProperty("reference", "EXTRA-" + i);
            p.addProperty("price", 5.0);
            p.addProperty("quantity", 10);
            p.addProperty("position", 10 + i);
            p.addProperty("id_category_default", categoryId);
            JsonArray categories = new JsonArray();
            categories.add(categoryId);
            p.add("categories", categories);
            shop.products.put(String.valueOf(1000 + i), p);
        }
    }

    /** Adds count copies of the customer's first order (new ids; references "SG" and the id), for tests that need a second page. */
    public synchronized void addOrders(String email, int count) {
        JsonObject first = Shop.find(shop.orders, "id_customer", Shop.str(shop.customerByEmail(email), "id"));
        for (int i = 0; i < count; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", shop.nextId());
            copy.addProperty("reference", "SG" + Shop.str(copy, "id"));
            for (JsonElement line : copy.getAsJsonArray("lines")) {
                line.getAsJsonObject().addProperty("id", shop.nextId());
            }
            shop.orders.add(copy);
        }
    }

    public synchronized JsonArray orders() {
        return shop.orders.deepCopy();
    }

    public synchronized JsonArray contactMessages() {
        return shop.contactMessages.deepCopy();
    }

    public synchronized JsonArray returns() {
        return shop.returns.deepCopy();
    }

    /** The customer with this e-mail (points included), or null. */
    public synchronized JsonObject customer(String email) {
        JsonObject c = shop.customerByEmail(email);
        return c == null ? null : c.deepCopy();
    }

    public synchronized JsonArray addresses(String email) {
        JsonObject c = shop.customerByEmail(email);
        return c == null ? new JsonArray() : Shop.filter(shop.addresses, "id_customer", Shop.str(c, "id")).deepCopy();
    }

    public synchronized JsonArray mailAlerts() {
        return shop.mailAlerts.deepCopy();
    }

    public synchronized JsonArray quoteRequests() {
        return shop.quoteRequests.deepCopy();
    }

    /** The ids of the products in the customer's wishlist. */
    public synchronized JsonArray wishlist(String email) {
        JsonArray ids = new JsonArray();
        JsonObject c = shop.customerByEmail(email);
        if (c != null) {
            shop.wishlists.getOrDefault(Shop.str(c, "id"), new java.util.HashSet<>()).forEach(ids::add);
        }
        return ids;
    }

    /** Adds a CMS page with this id and title and no content. */
    public synchronized void addCmsPage(String id, String title) {
        JsonObject page = new JsonObject();
        page.addProperty("id", id);
        page.addProperty("title", title);
        shop.data.getAsJsonArray("cms").add(page);
    }

    /** Reward points added to the customer's account. */
    public synchronized void givePoints(String email, long points) {
        accounts.addPoints(Shop.str(shop.customerByEmail(email), "id"), points, "Given by the shop");
    }

    // ─── HTTP ─────────────────────────────────────────────────────────────────

    /** A body that is not JSON. */
    private static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        synchronized (this) {
            try {
                Req req = new Req(ex);
                if (req.method.equals("POST") && req.path.equals(pagePath)) {
                    pagePath = null;
                    status = 502;
                    answer = new Raw("<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
                } else {
                    answer = route(req);
                }
            } catch (Shop.Fail f) {
                status = f.status;
                answer = Accounts.message(f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer = Accounts.message(String.valueOf(e));
            }
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(String.valueOf(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Object route(Req r) {
        if (r.is("GET", "settings")) {
            JsonObject s = shop.settings.deepCopy();
            s.addProperty("base_url", r.baseUrl());
            return s;
        }
        if (r.is("GET", "img/*")) {
            return png(r.seg[1]);
        }
        String guest = r.header("id_guest") != null ? r.header("id_guest") : r.param("id_guest");
        r.guest = Shop.empty(guest) || guest.equals("0") ? null : guest;
        if (r.is("POST", "auth/login")) {
            return accounts.login(r);
        }
        if (r.is("POST", "auth/refresh_token")) {
            return accounts.refresh(r);
        }
        if (r.is("POST", "auth/social_login")) {
            return accounts.socialLogin(r);
        }
        if (r.is("POST", "auth/signup")) {
            return accounts.signUp(r);
        }
        if (r.is("POST", "login")) {
            return accounts.guestLogin(r);
        }
        if (r.is("GET", "auth/reset_password")) {
            return accounts.resetPassword(r);
        }
        if (r.is("POST", "gateway/pay")) {
            return gatewayPay(r);
        }
        if (r.is("GET", "checkouts/*")) {
            // This checkout page is only a Pay button that posts to thank_you, with no contact,
            // shipping or card fields, unlike a Shopify web checkout, which asks for these before
            // it places the order.
            return new Raw(("<html><body><form method=\"post\" action=\"" + r.seg[1] + "/thank_you\"><button>Pay</button></form></body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        }
        if (r.is("POST", "checkouts/*/thank_you")) {
            return shopifyPay(r.seg[1]);
        }
        if (r.is("GET", "gateway")) {
            return new Raw(("<html><body><form method=\"post\" action=\"gateway/pay\"><input type=\"hidden\" name=\"id_cart\" value=\""
                    + r.param("id_cart") + "\"><button>Pay</button></form></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        }
        r.customer = accounts.session(r);
        Object answer = info(r);
        if (answer == null) {
            answer = account(r);
        }
        if (answer == null) {
            answer = catalog(r);
        }
        if (answer == null) {
            answer = cart(r);
        }
        if (answer == null) {
            throw new Shop.Fail(404, "No such path: " + r.method + " " + r.path);
        }
        return answer;
    }

    /** The card gateway's page: pays the session init_payment opened for the cart, sets its cookie, shows a receipt. */
    private Raw gatewayPay(Req r) {
        JsonObject order = checkout.payFromGateway(r.param("id_cart"), accounts);
        r.exchange.getResponseHeaders().add("Set-Cookie", "gateway_session=" + Shop.str(order, "id_cart") + "; Path=/");
        return new Raw(("<html><body>Payment received. Order " + Shop.str(order, "reference") + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    /** A Shopify shop's checkout page (the Storefront stand-in's): pays the checkout, empties the customer's cart here. */
    private Raw shopifyPay(String token) {
        Storefront.Order order = Shop.storefront((client, callback) -> client.checkoutComplete(token, callback));
        if (order == null) {
            throw new Shop.Fail(400, "This checkout cannot be paid");
        }
        shop.carts.remove("c" + Shop.str(shop.customerByEmail(order.getEmail()), "id"));
        return new Raw(("<html><body>Thank you. Order #" + order.getOrderNumber() + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    private Object info(Req r) {
        if (r.is("GET", "countries")) {
            JsonArray countries = shop.data.getAsJsonArray("countries").deepCopy();
            for (JsonElement c : countries) {
                JsonObject info = shop.settings.getAsJsonObject("address_info").deepCopy();
                if (!Shop.bool(c.getAsJsonObject(), "contains_states")) {
                    info.getAsJsonArray("visible_fields").remove(new com.google.gson.JsonPrimitive("id_state"));
                }
                c.getAsJsonObject().add("address_info", info);
            }
            return countries;
        }
        if (r.is("GET", "countries/*/states")) {
            if (Shop.find(shop.data.getAsJsonArray("countries"), "id", r.seg[1]) == null) {
                throw new Shop.Fail(404, "This country does not exist");
            }
            return Shop.filter(shop.data.getAsJsonArray("states"), "id_country", r.seg[1]).deepCopy();
        }
        if (r.is("GET", "cms")) {
            JsonArray pages = shop.data.getAsJsonArray("cms").deepCopy();
            pages.forEach(p -> p.getAsJsonObject().remove("content"));
            return pages;
        }
        if (r.is("GET", "cms/*")) {
            JsonObject page = Shop.find(shop.data.getAsJsonArray("cms"), "id", r.seg[1]);
            if (page == null) {
                throw new Shop.Fail(404, "This page does not exist");
            }
            return page.deepCopy();
        }
        if (r.is("GET", "stores")) {
            return stores(r);
        }
        if (r.is("GET", "stores/*")) {
            JsonObject store = Shop.find(shop.data.getAsJsonArray("stores"), "id", r.seg[1]);
            if (store == null) {
                throw new Shop.Fail(404, "This store does not exist");
            }
            return store.deepCopy();
        }
        return null;
    }

    /** Stores within distance metres of lat/lng (all of them without a distance), nearest first. */
    private JsonArray stores(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shop.data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (!Shop.empty(r.param("lat")) && !Shop.empty(r.param("lng"))) {
                double metres = 1000 * Checkout.distanceKm(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng")),
                        Shop.num(s, "latitude"), Shop.num(s, "longitude"));
                s.addProperty("distance", Math.round(metres));
                if (!Shop.empty(r.param("distance")) && metres > Double.parseDouble(r.param("distance"))) {
                    continue;
                }
            }
            found.add(s);
        }
        found.sort(java.util.Comparator.comparingDouble(s -> Shop.num(s, "distance")));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    private Object account(Req r) {
        if (r.is("POST", "auth/edit_password")) {
            return accounts.changePassword(r);
        }
        if (r.is("GET", "customers/me")) {
            return accounts.profile(r);
        }
        if (r.is("POST", "customers/me")) {
            return accounts.updateProfile(r);
        }
        if (r.is("POST", "gdpr/delete_profile")) {
            return accounts.deleteProfile(r);
        }
        if (r.is("GET", "gdpr/export_profile")) {
            List<String> lines = accounts.export(r);
            return "pdf".equals(r.param("output")) ? new Raw(pdf(lines), "application/pdf")
                    : new Raw(String.join("\n", lines).getBytes(StandardCharsets.UTF_8), "text/csv; charset=UTF-8");
        }
        if (r.is("GET", "addresses")) {
            return accounts.addresses(r);
        }
        if (r.is("POST", "addresses")) {
            return accounts.saveAddress(r, null);
        }
        if (r.is("POST", "addresses/*")) {
            return accounts.saveAddress(r, r.seg[1]);
        }
        if (r.is("DELETE", "addresses/*")) {
            return accounts.deleteAddress(r, r.seg[1]);
        }
        if (r.is("GET", "wishlist") || r.is("GET", "wishlist/mine")) {
            return accounts.wishlist(r);
        }
        if (r.is("POST", "wishlist/add/product") || r.is("POST", "wishlist/add_product")) {
            return accounts.changeWishlist(r, true);
        }
        if (r.is("POST", "wishlist/remove/product") || r.is("POST", "wishlist/remove_product")) {
            return accounts.changeWishlist(r, false);
        }
        if (r.is("GET", "orders")) {
            return accounts.orders(r);
        }
        if (r.is("GET", "orders/*")) {
            return accounts.orderView(r, accounts.ownOrder(r, r.seg[1]));
        }
        if (r.is("GET", "vouchers")) {
            return accounts.vouchers(r);
        }
        if (r.is("GET", "notifications")) {
            return accounts.notifications(r);
        }
        if (r.is("GET", "contacts")) {
            return accounts.contacts(r);
        }
        if (r.is("POST", "contacts")) {
            return accounts.sendContact(r);
        }
        if (r.is("GET", "assistance")) {
            return accounts.assistance(r);
        }
        if (r.is("POST", "assistance")) {
            return accounts.sendAssistance(r);
        }
        if (r.is("GET", "init_scratch_to_win")) {
            return accounts.initScratch(r);
        }
        if (r.is("GET", "scratch_to_win_completed")) {
            return accounts.completeScratch(r);
        }
        if (r.is("GET", "fidelity/account")) {
            return accounts.fidelityAccount(r);
        }
        if (r.is("POST", "fidelity/account")) {
            return accounts.purchaseWithRewards(r);
        }
        if (r.is("GET", "fidelity/history")) {
            return accounts.fidelityHistory(r);
        }
        if (r.is("POST", "fidelity/transform_credits")) {
            return accounts.transformCredits(r);
        }
        if (r.is("GET", "fidelity/ask_for_payment")) {
            return accounts.askForPayment(r);
        }
        if (r.is("GET", "returnable")) {
            return accounts.returnableOrders(r);
        }
        if (r.is("GET", "returnable/*")) {
            return accounts.returnableOrder(r, r.seg[1]);
        }
        if (r.is("POST", "returnable")) {
            return accounts.requestReturn(r);
        }
        if (r.is("GET", "returns")) {
            return accounts.returns(r);
        }
        if (r.is("GET", "returns/*")) {
            return accounts.returnDetails(r, r.seg[1]);
        }
        return null;
    }

    private Object catalog(Req r) {
        if (r.is("GET", "app_home") || r.is("GET", "home")) {
            return catalog.home(r);
        }
        if (r.is("GET", "products")) {
            return catalog.products(r);
        }
        if (r.is("GET", "products/*")) {
            return catalog.view(r, shop.product(r.seg[1]), r.param("filter[id_product_attribute]"),
                    r.longParam("filter[booking_date_from]"), r.longParam("filter[booking_date_to]"));
        }
        if (r.is("GET", "new_products")) {
            return catalog.listing(r, p -> Shop.bool(p, "new"), null);
        }
        if (r.is("GET", "special_offers")) {
            return catalog.listing(r, p -> Shop.num(p, "reduction") > 0, null);
        }
        if (r.is("GET", "fidelity/gifts_list")) {
            return catalog.listing(r, p -> Shop.num(p, "reward_points_price") > 0, null);
        }
        if (r.is("GET", "manufacturer_products")) {
            return catalog.listing(r, p -> String.valueOf(r.param("manufacturer_id")).equals(Shop.str(p, "id_manufacturer")), null);
        }
        if (r.is("GET", "manufacturers")) {
            return catalog.manufacturers(r);
        }
        if (r.is("GET", "search")) {
            return catalog.search(r);
        }
        if (r.is("GET", "categories")) {
            return catalog.categories(r);
        }
        if (r.is("GET", "related_products/*")) {
            return catalog.related(r, r.seg[1]);
        }
        if (r.is("GET", "reviews")) {
            return catalog.reviews(r);
        }
        if (r.is("POST", "reviews")) {
            return catalog.postReview(r);
        }
        if (r.is("POST", "request/quote/*")) {
            return accounts.requestQuote(r, r.seg[2]);
        }
        if (r.is("POST", "mail_notifications")) {
            return accounts.mailAlert(r);
        }
        return null;
    }

    /** An add's answer: the cart, with the message a shop gives. */
    private JsonObject added(Req r, JsonObject view) {
        view.addProperty("success_message", Shop.str(shop.product(r.param("id_product")), "name") + " is in your cart");
        return view;
    }

    private Object cart(Req r) {
        if (r.is("GET", "cart")) {
            JsonObject cart = Checkout.owner(r) == null ? checkout.newCart(null) : checkout.cart(r);
            return checkout.view(r, cart, null, accounts);
        }
        if (r.is("POST", "cart")) {
            JsonObject cart = checkout.cart(r);
            return r.param("id_product") != null ? added(r, checkout.view(r, checkout.addLine(r, cart, false), null, accounts))
                    : checkout.view(r, checkout.update(r, cart), null, accounts);
        }
        if (r.is("POST", "cart/add")) {
            return added(r, checkout.view(r, checkout.addLine(r, checkout.cart(r), false), null, accounts));
        }
        if (r.is("POST", "cart/coupon/apply")) {
            return checkout.view(r, checkout.applyCoupon(r, checkout.cart(r)), null, accounts);
        }
        if (r.is("POST", "cart/coupon/remove")) {
            return checkout.view(r, checkout.removeCoupon(r, checkout.cart(r)), null, accounts);
        }
        if (r.is("GET", "cart_summary")) {
            return checkout.view(r, checkout.cart(r), r.param("payment_method"), accounts);
        }
        if (r.is("POST", "cart/payment_methods")) {
            return checkout.paymentMethods(checkout.cart(r));
        }
        if (r.is("GET", "allowed_carriers")) {
            return checkout.carriers(checkout.cart(r));
        }
        if (r.is("POST", "cart/init_payment")) {
            return checkout.initPayment(r, checkout.cart(r), accounts);
        }
        if (r.is("POST", "cart/validate_paypal")) {
            JsonObject cart = checkout.cart(r);
            return checkout.confirmPayment(r, cart, Checkout.paidWith(cart, "paypal"), r.param("payment_method_nonce"), accounts);
        }
        if (r.is("POST", "cart/post_payment")) {
            String method = Shop.empty(r.param("payment_method")) ? "satispay" : r.param("payment_method");
            return checkout.confirmPayment(r, checkout.cart(r), method, r.param("transaction_id"), accounts);
        }
        if (r.is("POST", "cart/validate_stripe")) {
            return checkout.validateStripe(r, checkout.cart(r), accounts);
        }
        if (r.is("POST", "cart/confirm_payment_stripe")) {
            return checkout.confirmStripe(r, checkout.cart(r), accounts);
        }
        if (r.is("POST", "cart/validate_webgateway")) {
            return checkout.validateWebGateway(r);
        }
        if (r.is("POST", "cart/end/checkout")) {
            return checkout.endCheckout(checkout.cart(r));
        }
        if (r.is("GET", "checkout_custom_fields")) {
            return checkout.customFields(checkout.cart(r));
        }
        if (r.is("POST", "checkout_custom_fields")) {
            return checkout.saveCustomFields(r, checkout.cart(r));
        }
        if (r.is("POST", "customizations")) {
            return checkout.saveCustomization(r);
        }
        if (r.is("POST", "reorder")) {
            return checkout.view(r, checkout.reorder(checkout.cart(r), accounts.ownOrder(r, r.param("id_order"))), null, accounts);
        }
        if (r.is("GET", "fermopoints")) {
            return checkout.fermopoints(r);
        }
        if (r.is("POST", "fermopoints")) {
            return checkout.view(r, checkout.saveFermopoint(r, checkout.cart(r)), null, accounts);
        }
        return null;
    }

    // ─── files ────────────────────────────────────────────────────────────────

    /** A 64 x 64 picture in one colour, picked from the name. */
    private static Raw png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(out.toByteArray(), "image/png");
    }

    /** A one-page PDF with one line of text per entry. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
