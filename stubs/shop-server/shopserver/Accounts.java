// Stand-in for the shop's REST backend: customers, tokens and logins, profile, addresses, wishlist, orders, returns, points, messages.
package shopserver;

import static shopserver.Shop.array;
import static shopserver.Shop.bool;
import static shopserver.Shop.num;
import static shopserver.Shop.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {
    private static final String[] PROFILE_FIELDS = {"firstname", "lastname", "email", "newsletter"};
    private static final double SCRATCH_PRIZE = 5.0;

    private final Shop shop;
    private final Catalog catalog;
    private final Checkout checkout;

    Accounts(Shop shop, Catalog catalog, Checkout checkout) {
        this.shop = shop;
        this.catalog = catalog;
        this.checkout = checkout;
    }

    // ─── tokens ───────────────────────────────────────────────────────────────

    /** The customer behind auth_token (header, body or query); a token that is unknown or expired answers 401. */
    JsonObject session(Req r) {
        String token = r.header("auth_token");
        if (Shop.empty(token)) {
            token = r.param("auth_token");
        }
        if (Shop.empty(token)) {
            return null;
        }
        Shop.Token t = token(token);
        if (t == null || t.expires < System.currentTimeMillis()) {
            throw new Shop.Fail(401, "Your session has expired, please log in again");
        }
        JsonObject c = Shop.find(shop.customers, "id", t.customer);
        if (c == null) {
            throw new Shop.Fail(401, "Your session has expired, please log in again");
        }
        return c;
    }

    /**
     * The shop's token, or a Shopify shop's customer access token (the Storefront stand-in's): that customer's session,
     * the customer kept here from its first use (id and names), so its cart and orders are kept as any customer's.
     */
    private Shop.Token token(String token) {
        Shop.Token t = shop.tokens.get(token);
        if (t != null) {
            return t;
        }
        Storefront.Customer customer = Shop.storefront((client, callback) -> client.customer(token, callback));
        if (customer == null) {
            return null;
        }
        if (Shop.find(shop.customers, "id", customer.getId()) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", customer.getId());
            c.addProperty("email", customer.getEmail());
            c.addProperty("firstname", customer.getFirstName());
            c.addProperty("lastname", customer.getLastName());
            c.addProperty("points", 0);
            shop.customers.add(c);
        }
        t = new Shop.Token(customer.getId(), Long.MAX_VALUE);
        shop.tokens.put(token, t);
        return t;
    }

    /** Who owns addresses: the customer's id, or "g" + id_guest for a guest who went through guest login. */
    static String addressOwner(Req r, Shop shop) {
        if (r.customer != null) {
            return str(r.customer, "id");
        }
        if (r.guest != null && shop.guests.contains(r.guest)) {
            return "g" + r.guest;
        }
        throw new Shop.Fail(401, "Please log in");
    }

    static JsonObject require(Req r) {
        if (r.customer == null) {
            throw new Shop.Fail(401, "Please log in");
        }
        return r.customer;
    }

    /** A new access token and refresh token; a guest cart of the caller moves into the customer's cart. */
    JsonObject issue(Req r, JsonObject c) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        shop.tokens.put(token, new Shop.Token(str(c, "id"), System.currentTimeMillis() + Shop.TOKEN_LIFETIME));
        shop.refreshTokens.put(refresh, str(c, "id"));
        checkout.mergeGuestCart(r.guest, c);
        JsonObject user = new JsonObject();
        for (String k : new String[]{"id", "email", "firstname", "lastname"}) {
            user.addProperty(k, str(c, k));
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("refresh_token", refresh);
        out.addProperty("expires_in", Shop.TOKEN_LIFETIME / 1000);
        out.addProperty("id_customer", str(c, "id"));
        out.addProperty("full_name", str(c, "firstname") + " " + str(c, "lastname"));
        out.add("user", user);
        return out;
    }

    JsonObject login(Req r) {
        JsonObject c = shop.customerByEmail(r.form.get("username"));
        if (c == null || !str(c, "passwd").equals(r.form.get("password"))) {
            throw new Shop.Fail(400, "Wrong e-mail or password");
        }
        return issue(r, c);
    }

    /** POST auth/refresh_token: a refresh token is good for one use and is replaced by a new one. */
    JsonObject refresh(Req r) {
        String id = shop.refreshTokens.remove(String.valueOf(r.param("refresh_token")));
        JsonObject c = Shop.find(shop.customers, "id", id);
        if (c == null) {
            throw new Shop.Fail(401, "Please log in again");
        }
        return issue(r, c);
    }

    /**
     * POST auth/social_login: the provider's token (access_token or code) identifies the social account. A linked
     * account logs in; an unknown one answers "customer" with that identifier, for the sign-up form.
     */
    JsonObject socialLogin(Req r) {
        JsonObject token = r.body.getAsJsonObject("token");
        String identifier = str(token, "access_token") != null ? str(token, "access_token") : str(token, "code");
        String provider = r.param("provider");
        if (Shop.empty(provider) || Shop.empty(identifier)) {
            throw new Shop.Fail(400, "Social login needs a provider and a token");
        }
        for (JsonElement e : shop.customers) {
            if (array(e.getAsJsonObject(), "social").contains(new com.google.gson.JsonPrimitive(provider + ":" + identifier))) {
                return issue(r, e.getAsJsonObject());
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("identifier", identifier);
        JsonObject out = new JsonObject();
        out.add("customer", customer);
        out.addProperty("access_token", identifier);
        return out;
    }

    /**
     * POST login (guest): with the access token of a customer, the guest's cart joins theirs; otherwise the guest may
     * check out: its cart gets a payment token and it may keep addresses.
     */
    JsonObject guestLogin(Req r) {
        String accessToken = r.param("accessToken");
        Shop.Token t = accessToken == null ? null : token(accessToken);
        String guest = r.param("id_guest") != null ? r.param("id_guest") : r.guest;
        if (t != null && t.expires >= System.currentTimeMillis()) {
            checkout.mergeGuestCart(guest, Shop.find(shop.customers, "id", t.customer));
        } else if (Shop.empty(guest) || guest.equals("0")) {
            throw new Shop.Fail(400, "A guest id is needed");
        } else {
            shop.guests.add(guest);
            r.guest = guest;
            checkout.cart(r).addProperty("payment_token", UUID.randomUUID().toString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("id_guest", guest);
        return out;
    }

    /**
     * POST auth/signup: the registration fields (fields[i][id|value]), with an address when id_country is among them
     * (state by name); provider and identifier link a social account.
     */
    JsonObject signUp(Req r) {
        Map<String, String> f = r.customFields();
        boolean social = !Shop.empty(r.param("provider")) && !Shop.empty(r.param("identifier"));
        String email = f.get("email");
        if (Shop.empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Shop.Fail(400, "Please enter a valid e-mail address");
        }
        if (shop.customerByEmail(email) != null) {
            throw new Shop.Fail(400, "An account already uses this e-mail address");
        }
        if (Shop.empty(f.get("firstname")) || Shop.empty(f.get("lastname"))) {
            throw new Shop.Fail(400, "Please enter your first and last name");
        }
        if (!social && (f.get("passwd") == null || f.get("passwd").length() < 5)) {
            throw new Shop.Fail(400, "The password needs at least 5 characters");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", shop.nextId());
        c.addProperty("email", email.trim());
        c.addProperty("passwd", social && Shop.empty(f.get("passwd")) ? UUID.randomUUID().toString() : f.get("passwd"));
        c.addProperty("firstname", f.get("firstname"));
        c.addProperty("lastname", f.get("lastname"));
        c.addProperty("newsletter", "1".equals(f.get("newsletter")));
        c.addProperty("points", 0);
        c.add("social", new JsonArray());
        if (social) {
            c.getAsJsonArray("social").add(r.param("provider") + ":" + r.param("identifier"));
        }
        if (!Shop.empty(f.get("id_country"))) {
            JsonObject state = null;
            for (JsonElement e : Shop.filter(shop.data.getAsJsonArray("states"), "id_country", f.get("id_country"))) {
                state = str(e.getAsJsonObject(), "name").equalsIgnoreCase(String.valueOf(f.get("state"))) ? e.getAsJsonObject() : state;
            }
            String stateId = str(state, "id");
            fillAddress(null, k -> k.equals("id_state") ? stateId : f.get(k), str(c, "id"));
        }
        shop.customers.add(c);
        return issue(r, c);
    }

    JsonObject resetPassword(Req r) {
        JsonObject c = shop.customerByEmail(r.param("email"));
        if (c == null) {
            throw new Shop.Fail(400, "No account uses this e-mail address");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", str(c, "email"));
        reset.addProperty("date", System.currentTimeMillis());
        shop.passwordResets.add(reset);
        return message("We sent you an e-mail to reset your password");
    }

    JsonObject changePassword(Req r) {
        JsonObject c = require(r);
        if (!str(c, "passwd").equals(r.param("old_password"))) {
            throw new Shop.Fail(400, "The current password is wrong");
        }
        if (r.param("new_password") == null || r.param("new_password").length() < 5) {
            throw new Shop.Fail(400, "The new password needs at least 5 characters");
        }
        c.addProperty("passwd", r.param("new_password"));
        JsonObject out = new JsonObject();
        out.addProperty("success_message", "Your password has been changed");
        return out;
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    // ─── profile ──────────────────────────────────────────────────────────────

    /** GET customers/me: the account, and under "fields" the registration fields with the current values. */
    JsonObject profile(Req r) {
        JsonObject c = require(r);
        JsonObject out = new JsonObject();
        for (String k : PROFILE_FIELDS) {
            out.add(k, c.get(k));
        }
        out.addProperty("id", str(c, "id"));
        out.addProperty("full_name", str(c, "firstname") + " " + str(c, "lastname"));
        out.addProperty("points", (long) num(c, "points"));
        out.addProperty("has_coupons", vouchers(r).size() > 0);
        out.addProperty("has_rewards", num(c, "points") > 0);
        JsonArray fields = new JsonArray();
        for (JsonElement e : shop.settings.getAsJsonArray("custom_fields")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            if (!str(field, "id").equals("passwd")) {
                field.add("default_value", c.get(str(field, "id")));
                fields.add(field);
            }
        }
        out.add("fields", fields);
        return out;
    }

    JsonObject updateProfile(Req r) {
        JsonObject c = require(r);
        Map<String, String> f = r.customFields();
        String email = f.get("email");
        if (email != null && shop.customerByEmail(email) != null && shop.customerByEmail(email) != c) {
            throw new Shop.Fail(400, "An account already uses this e-mail address");
        }
        for (String k : PROFILE_FIELDS) {
            if (f.containsKey(k)) {
                if (k.equals("newsletter")) {
                    c.addProperty(k, "1".equals(f.get(k)));
                } else if (Shop.empty(f.get(k))) {
                    throw new Shop.Fail(400, "This field cannot be empty: " + k);
                } else {
                    c.addProperty(k, f.get(k).trim());
                }
            }
        }
        if (!Shop.empty(f.get("passwd"))) {
            c.addProperty("passwd", f.get("passwd"));
        }
        return profile(r);
    }

    /** POST gdpr/delete_profile: the account, its addresses, sessions, cart and wishlist go; orders stay. */
    JsonObject deleteProfile(Req r) {
        JsonObject c = require(r);
        String id = str(c, "id");
        shop.customers.remove(c);
        for (java.util.Iterator<JsonElement> it = shop.addresses.iterator(); it.hasNext(); ) {
            if (id.equals(str(it.next().getAsJsonObject(), "id_customer"))) {
                it.remove();
            }
        }
        shop.tokens.values().removeIf(t -> t.customer.equals(id));
        shop.refreshTokens.values().removeIf(id::equals);
        shop.carts.remove("c" + id);
        shop.wishlists.remove(id);
        return message("Your account has been deleted");
    }

    /** The lines of the GDPR export: account, addresses and orders. */
    List<String> export(Req r) {
        JsonObject c = require(r);
        List<String> lines = new ArrayList<>();
        for (String k : PROFILE_FIELDS) {
            lines.add(k + ";" + str(c, k));
        }
        for (JsonElement a : Shop.filter(shop.addresses, "id_customer", str(c, "id"))) {
            JsonObject v = addressView(a.getAsJsonObject());
            lines.add("address;" + str(v, "alias") + ";" + str(v, "address_line1") + ";" + str(v, "address_line3"));
        }
        for (JsonElement o : Shop.filter(shop.orders, "id_customer", str(c, "id"))) {
            lines.add("order;" + str(o.getAsJsonObject(), "reference") + ";" + str(o.getAsJsonObject(), "status"));
        }
        return lines;
    }

    // ─── addresses ────────────────────────────────────────────────────────────

    JsonObject addressView(JsonObject a) {
        JsonObject country = Shop.find(shop.data.getAsJsonArray("countries"), "id", str(a, "id_country"));
        JsonObject state = Shop.find(shop.data.getAsJsonArray("states"), "id", str(a, "id_state"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(a, "id"));
        v.addProperty("alias", str(a, "alias"));
        v.addProperty("first_name", str(a, "firstname"));
        v.addProperty("last_name", str(a, "lastname"));
        v.addProperty("company", str(a, "company"));
        v.addProperty("vat_number", str(a, "vat_number"));
        v.addProperty("dni", str(a, "dni"));
        v.addProperty("address_line1", str(a, "address1"));
        v.addProperty("address_line2", str(a, "address2"));
        v.addProperty("address_line3", str(a, "postcode") + " " + str(a, "city")
                + (state == null ? "" : " (" + str(state, "code") + ")") + ", " + str(country, "name"));
        v.addProperty("city", str(a, "city"));
        v.addProperty("postcode", str(a, "postcode"));
        v.addProperty("country_id", str(a, "id_country"));
        v.addProperty("country_name", str(country, "name"));
        v.addProperty("state_id", str(a, "id_state"));
        v.addProperty("state_name", str(state, "name"));
        v.addProperty("phone", str(a, "phone"));
        v.addProperty("mobile_phone", str(a, "phone_mobile"));
        v.addProperty("other", str(a, "other"));
        v.addProperty("can_delete", true);
        return v;
    }

    JsonArray addresses(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement a : Shop.filter(shop.addresses, "id_customer", addressOwner(r, shop))) {
            out.add(addressView(a.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject ownAddress(Req r, String id) {
        JsonObject a = Shop.find(shop.addresses, "id", id);
        if (a == null || !str(a, "id_customer").equals(addressOwner(r, shop))) {
            throw new Shop.Fail(404, "This address does not exist");
        }
        return a;
    }

    /** POST addresses and addresses/{id}: required fields, zip code and state as the country asks. */
    JsonObject saveAddress(Req r, String id) {
        return addressView(fillAddress(id == null ? null : ownAddress(r, id), r::param, addressOwner(r, shop)));
    }

    /** Checks and stores an address from the values of the app's address body; a new one when a is null. */
    private JsonObject fillAddress(JsonObject a, java.util.function.Function<String, String> in, String customerId) {
        JsonObject country = Shop.find(shop.data.getAsJsonArray("countries"), "id", in.apply("id_country"));
        if (country == null) {
            throw new Shop.Fail(400, "Please choose a country");
        }
        List<String> missing = new ArrayList<>();
        for (String k : new String[]{"firstname", "lastname", "address1", "city"}) {
            if (Shop.empty(in.apply(k))) {
                missing.add(k);
            }
        }
        if (bool(country, "need_zip_code") && Shop.empty(in.apply("postcode"))) {
            missing.add("postcode");
        }
        JsonObject state = Shop.find(shop.data.getAsJsonArray("states"), "id", in.apply("id_state"));
        if (bool(country, "contains_states") && (state == null || !str(state, "id_country").equals(str(country, "id")))) {
            missing.add("state");
        }
        if (!missing.isEmpty()) {
            throw new Shop.Fail(400, "Please fill in: " + String.join(", ", missing));
        }
        JsonObject out = a == null ? new JsonObject() : a;
        for (String k : new String[]{"alias", "firstname", "lastname", "address1", "address2", "city", "postcode", "phone",
                "phone_mobile", "other", "dni", "company", "vat_number"}) {
            out.addProperty(k, Shop.empty(in.apply(k)) ? "" : in.apply(k).trim());
        }
        if (str(out, "alias").isEmpty()) {
            out.addProperty("alias", "My address");
        }
        out.addProperty("id_country", str(country, "id"));
        out.addProperty("id_state", bool(country, "contains_states") ? str(state, "id") : "0");
        if (a == null) {
            out.addProperty("id", shop.nextId());
            out.addProperty("id_customer", customerId);
            shop.addresses.add(out);
        }
        return out;
    }

    JsonObject deleteAddress(Req r, String id) {
        shop.addresses.remove(ownAddress(r, id));
        for (JsonObject cart : shop.carts.values()) {
            for (String k : new String[]{"id_address_delivery", "id_address_invoice"}) {
                if (id.equals(str(cart, k))) {
                    cart.remove(k);
                }
            }
        }
        return message("The address has been deleted");
    }

    // ─── wishlist ─────────────────────────────────────────────────────────────

    JsonObject wishlist(Req r) {
        Set<String> ids = shop.wishlists.getOrDefault(str(require(r), "id"), new HashSet<>());
        JsonArray products = new JsonArray();
        for (String id : ids) {
            products.add(catalog.view(r, shop.product(id), null, null, null));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(r.customer, "id"));
        out.add("products", products);
        out.addProperty("count", products.size());
        return out;
    }

    JsonObject changeWishlist(Req r, boolean add) {
        String id = str(shop.product(r.param("id_product")), "id");
        Set<String> ids = shop.wishlists.computeIfAbsent(str(require(r), "id"), k -> new HashSet<>());
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        return wishlist(r);
    }

    // ─── orders ───────────────────────────────────────────────────────────────

    JsonObject ownOrder(Req r, String id) {
        JsonObject o = Shop.find(shop.orders, "id", id);
        if (o == null || !str(require(r), "id").equals(str(o, "id_customer"))) {
            throw new Shop.Fail(404, "This order does not exist");
        }
        return o;
    }

    JsonObject orderView(Req r, JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "reference", "date", "status", "status_color", "payment", "module", "carrier", "note"}) {
            v.add(k, o.get(k));
        }
        v.addProperty("order_id", str(o, "id"));
        v.addProperty("order_number", str(o, "reference"));
        v.addProperty("marker_color", str(o, "status_color"));
        double subtotal = 0;
        JsonArray items = new JsonArray();
        JsonArray returnable = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = shop.products.get(str(l, "product_id"));
            double line = num(l, "unit_price") * num(l, "quantity");
            subtotal += line;
            JsonObject item = new JsonObject();
            item.addProperty("id", str(l, "id"));
            item.addProperty("product_id", str(l, "product_id"));
            item.addProperty("product_attribute_id", str(l, "product_attribute_id"));
            item.addProperty("name", str(l, "name"));
            item.addProperty("quantity", (int) num(l, "quantity"));
            item.addProperty("price", shop.price(num(l, "unit_price")));
            item.addProperty("total", shop.price(line));
            item.addProperty("image", p == null || array(p, "images").size() == 0 ? null : Shop.image(r, array(p, "images").get(0).getAsString()));
            items.add(item);
            int left = (int) (num(l, "quantity") - num(l, "returned_quantity"));
            if (left > 0) {
                JsonObject rp = item.deepCopy();
                rp.addProperty("quantity", left);
                rp.addProperty("image_url", str(item, "image"));
                returnable.add(rp);
            }
        }
        double total = subtotal - num(o, "discounts") + num(o, "shipping") + num(o, "fee");
        v.addProperty("subtotal", shop.price(subtotal));
        v.addProperty("shipping", shop.price(num(o, "shipping")));
        v.addProperty("taxes", shop.price(total - total / 1.22));
        v.addProperty("total", shop.price(total));
        v.add("items", items);
        v.add("lines", items.deepCopy());
        JsonArray totals = new JsonArray();
        String[][] rows = {{"Products", shop.price(subtotal)}, {"Discounts", shop.price(-num(o, "discounts"))},
                {"Shipping", shop.price(num(o, "shipping"))}, {"Payment fee", shop.price(num(o, "fee"))}, {"Total", shop.price(total)}};
        for (String[] row : rows) {
            JsonObject t = new JsonObject();
            t.addProperty("label", row[0]);
            t.addProperty("value", row[1]);
            totals.add(t);
        }
        v.add("totals", totals);
        v.addProperty("returnable", "Delivered".equals(str(o, "status")) && returnable.size() > 0);
        v.add("products", returnable);
        JsonObject delivery = Shop.find(shop.addresses, "id", str(o, "id_address_delivery"));
        JsonObject invoice = Shop.find(shop.addresses, "id", str(o, "id_address_invoice"));
        v.add("delivery_address", delivery == null ? null : addressView(delivery));
        v.add("invoice_address", invoice == null ? null : addressView(invoice));
        return v;
    }

    /** GET orders?offset: ten orders from offset, newest first. */
    JsonArray orders(Req r) {
        JsonArray own = Shop.filter(shop.orders, "id_customer", str(require(r), "id"));
        JsonArray out = new JsonArray();
        for (int i = own.size() - 1 - Math.max(0, r.intParam("offset", 0)); i >= 0 && out.size() < Catalog.PAGE_SIZE; i--) {
            out.add(orderView(r, own.get(i).getAsJsonObject()));
        }
        return out;
    }

    // ─── returns ──────────────────────────────────────────────────────────────

    JsonArray returnableOrders(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement o : Shop.filter(shop.orders, "id_customer", str(require(r), "id"))) {
            JsonObject v = orderView(r, o.getAsJsonObject());
            if (bool(v, "returnable")) {
                out.add(v);
            }
        }
        return out;
    }

    JsonObject returnableOrder(Req r, String id) {
        JsonObject v = orderView(r, ownOrder(r, id));
        if (!bool(v, "returnable")) {
            throw new Shop.Fail(400, "This order cannot be returned");
        }
        return v;
    }

    /** POST returnable {orderId, message, products[{id, quantity}]} (Gson's own names, or id_order / order_id). */
    JsonObject requestReturn(Req r) {
        String orderId = r.param("orderId") != null ? r.param("orderId") : r.param("order_id") != null ? r.param("order_id") : r.param("id_order");
        JsonObject order = ownOrder(r, orderId);
        returnableOrder(r, orderId);
        JsonArray asked = array(r.body, "products");
        if (asked.size() == 0) {
            throw new Shop.Fail(400, "Choose the products to return");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject want = e.getAsJsonObject();
            JsonObject line = Shop.find(order.getAsJsonArray("lines"), "id", str(want, "id"));
            int quantity = (int) Math.max(1, num(want, "quantity"));
            if (line == null || quantity > num(line, "quantity") - num(line, "returned_quantity")) {
                throw new Shop.Fail(400, "This quantity cannot be returned");
            }
            line.addProperty("returned_quantity", (int) num(line, "returned_quantity") + quantity);
            JsonObject item = new JsonObject();
            item.addProperty("id", str(line, "id"));
            item.addProperty("product_id", str(line, "product_id"));
            item.addProperty("name", str(line, "name"));
            item.addProperty("quantity", quantity);
            items.add(item);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("id", shop.nextId());
        ret.addProperty("id_order", str(order, "id"));
        ret.addProperty("id_customer", str(r.customer, "id"));
        ret.addProperty("order_reference", str(order, "reference"));
        ret.addProperty("status", "Waiting for confirmation");
        ret.addProperty("date", System.currentTimeMillis());
        ret.addProperty("message", r.param("message"));
        ret.add("items", items);
        shop.returns.add(ret);
        return ret.deepCopy();
    }

    JsonArray returns(Req r) {
        return Shop.filter(shop.returns, "id_customer", str(require(r), "id")).deepCopy();
    }

    JsonObject returnDetails(Req r, String id) {
        JsonObject ret = Shop.find(returns(r), "id", id);
        if (ret == null) {
            throw new Shop.Fail(404, "This return does not exist");
        }
        return ret;
    }

    // ─── vouchers, notifications, contact, assistance, scratch to win ─────────

    /** GET vouchers: the customer's (or id_guest's) own vouchers and the shop's public ones still usable. */
    JsonArray vouchers(Req r) {
        String id = r.customer == null && r.guest != null ? "g" + r.guest : str(require(r), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : shop.cartRules) {
            JsonObject rule = e.getAsJsonObject();
            boolean usable = num(rule, "quantity") > 0 && !(rule.has("date_to") && num(rule, "date_to") < System.currentTimeMillis());
            if (usable && (str(rule, "id_customer").equals("0") || str(rule, "id_customer").equals(id))) {
                out.add(checkout.voucherView(rule));
            }
        }
        return out;
    }

    JsonArray notifications(Req r) {
        JsonArray all = shop.data.getAsJsonArray("notifications");
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1 - Math.max(0, r.intParam("offset", 0)); i >= 0 && out.size() < Catalog.PAGE_SIZE; i--) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    JsonObject contacts(Req r) {
        JsonObject out = new JsonObject();
        out.add("contacts", shop.data.getAsJsonArray("contacts").deepCopy());
        out.addProperty("email", str(r.customer, "email"));
        return out;
    }

    /** POST contacts (multipart): e-mail, message, contact id and consent are needed; an order must be the caller's. */
    JsonObject sendContact(Req r) {
        if (!"true".equalsIgnoreCase(r.param("agree"))) {
            throw new Shop.Fail(400, "Please accept the privacy policy");
        }
        String email = r.param("email");
        if (Shop.empty(email) || !email.contains("@")) {
            throw new Shop.Fail(400, "Please enter a valid e-mail address");
        }
        if (Shop.empty(r.param("message"))) {
            throw new Shop.Fail(400, "Please write a message");
        }
        if (Shop.find(shop.data.getAsJsonArray("contacts"), "id", r.param("id_contact")) == null) {
            throw new Shop.Fail(400, "Please choose a subject");
        }
        if (r.param("id_order") != null) {
            ownOrder(r, r.param("id_order"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", shop.nextId());
        m.addProperty("id_customer", str(r.customer, "id"));
        m.addProperty("email", email.trim());
        m.addProperty("id_contact", r.param("id_contact"));
        m.addProperty("id_order", r.param("id_order"));
        m.addProperty("message", r.param("message"));
        m.addProperty("file_size", r.files.containsKey("file") ? r.files.get("file").length : 0);
        m.addProperty("date", System.currentTimeMillis());
        shop.contactMessages.add(m);
        return message("Your message has been sent");
    }

    JsonArray assistance(Req r) {
        return Shop.filter(shop.assistance, "id_order", str(ownOrder(r, r.param("id_order")), "id")).deepCopy();
    }

    JsonArray sendAssistance(Req r) {
        JsonObject order = ownOrder(r, r.param("id_order"));
        if (Shop.empty(r.param("message"))) {
            throw new Shop.Fail(400, "Please write a message");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", shop.nextId());
        m.addProperty("id_order", str(order, "id"));
        m.addProperty("message", r.param("message"));
        m.addProperty("author", str(r.customer, "firstname") + " " + str(r.customer, "lastname"));
        m.addProperty("from_customer", true);
        m.addProperty("date", System.currentTimeMillis());
        shop.assistance.add(m);
        return assistance(r);
    }

    /** Scratch to win: one game per customer; finishing it gives a personal voucher. */
    JsonObject initScratch(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("available", !shop.scratchPlayed.contains(str(require(r), "id")));
        out.addProperty("prize", shop.price(SCRATCH_PRIZE) + " voucher");
        return out;
    }

    JsonObject completeScratch(Req r) {
        if (!shop.scratchPlayed.add(str(require(r), "id"))) {
            throw new Shop.Fail(400, "You have already played");
        }
        JsonObject out = new JsonObject();
        out.addProperty("completed", true);
        out.add("voucher", personalVoucher(r.customer, "SCRATCH", SCRATCH_PRIZE, "Scratch to win prize"));
        return out;
    }

    private JsonObject personalVoucher(JsonObject c, String prefix, double amount, String name) {
        JsonObject rule = new JsonObject();
        String id = shop.nextId();
        rule.addProperty("id_cart_rule", Integer.parseInt(id));
        rule.addProperty("code", prefix + id);
        rule.addProperty("name", name);
        rule.addProperty("description", shop.price(amount) + " off your next order");
        rule.addProperty("reduction_amount", Shop.round(amount));
        rule.addProperty("quantity", 1);
        rule.addProperty("id_customer", str(c, "id"));
        shop.cartRules.add(rule);
        return checkout.voucherView(rule);
    }

    // ─── points (fidelity) ────────────────────────────────────────────────────

    void addPoints(String customerId, long points, String description) {
        JsonObject c = Shop.find(shop.customers, "id", customerId);
        c.addProperty("points", (long) num(c, "points") + points);
        JsonObject h = new JsonObject();
        h.addProperty("id", shop.nextId());
        h.addProperty("id_customer", customerId);
        h.addProperty("points", points);
        h.addProperty("description", description);
        h.addProperty("date", System.currentTimeMillis());
        shop.rewardHistory.add(h);
    }

    JsonObject fidelityAccount(Req r) {
        JsonObject c = require(r);
        JsonObject rules = shop.data.getAsJsonObject("points");
        long points = (long) num(c, "points");
        JsonObject out = new JsonObject();
        out.addProperty("id", str(c, "id"));
        out.addProperty("points", points);
        out.addProperty("value", Shop.round(points * num(rules, "value")));
        out.addProperty("value_label", shop.price(points * num(rules, "value")));
        out.addProperty("point_value", shop.price(num(rules, "value")));
        out.addProperty("minimum_payout", (long) num(rules, "minimum_payout"));
        out.addProperty("can_ask_payment", points >= num(rules, "minimum_payout"));
        return out;
    }

    /** GET fidelity/history?page&limit: {"rewards": rows, newest first}. */
    JsonObject fidelityHistory(Req r) {
        JsonArray own = Shop.filter(shop.rewardHistory, "id_customer", str(require(r), "id"));
        int limit = Math.max(1, r.intParam("limit", 20));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = own.size() - 1 - (page - 1) * limit; i >= 0 && rows.size() < limit; i--) {
            rows.add(own.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("rewards", rows);
        out.addProperty("count", own.size());
        return out;
    }

    /** POST fidelity/account {action: purchase_with_rewards}: the product goes into the cart as a gift, paid in points. */
    JsonObject purchaseWithRewards(Req r) {
        JsonObject c = require(r);
        if (!"purchase_with_rewards".equals(r.param("action"))) {
            throw new Shop.Fail(400, "Unknown action");
        }
        JsonObject p = shop.product(r.param("id_product"));
        long cost = (long) num(p, "reward_points_price");
        if (cost <= 0) {
            throw new Shop.Fail(400, "This product cannot be bought with points");
        }
        if (num(c, "points") < cost) {
            throw new Shop.Fail(400, "You need " + cost + " points for this product");
        }
        JsonObject cart = checkout.cart(r);
        checkout.addLine(cart, p, Catalog.combination(p, r.param("id_product_attribute")), null, 1, null, null, true);
        addPoints(str(c, "id"), -cost, "Bought " + str(p, "name"));
        JsonObject out = fidelityAccount(r);
        out.addProperty("success_message", str(p, "name") + " is in your cart");
        return out;
    }

    /** POST fidelity/transform_credits {amount?}: that many points (all when absent) become a personal voucher. */
    JsonObject transformCredits(Req r) {
        JsonObject c = require(r);
        long points = Shop.empty(r.param("amount")) ? (long) num(c, "points") : (long) Double.parseDouble(r.param("amount"));
        if (points <= 0 || points > num(c, "points")) {
            throw new Shop.Fail(400, "You do not have enough points");
        }
        double value = points * num(shop.data.getAsJsonObject("points"), "value");
        addPoints(str(c, "id"), -points, "Turned into a voucher");
        JsonObject out = fidelityAccount(r);
        out.add("voucher", personalVoucher(c, "FID", value, "Points voucher"));
        out.addProperty("success_message", "Your voucher is ready");
        return out;
    }

    /** GET fidelity/ask_for_payment: asks the shop to pay out the points' value, once the minimum is reached. */
    JsonObject askForPayment(Req r) {
        JsonObject c = require(r);
        JsonObject rules = shop.data.getAsJsonObject("points");
        long points = (long) num(c, "points");
        if (points <= 0 || points < num(rules, "minimum_payout")) {
            throw new Shop.Fail(400, "You need at least " + (long) num(rules, "minimum_payout") + " points");
        }
        JsonObject request = new JsonObject();
        request.addProperty("id_customer", str(c, "id"));
        request.addProperty("points", points);
        request.addProperty("value", Shop.round(points * num(rules, "value")));
        request.addProperty("date", System.currentTimeMillis());
        shop.payoutRequests.add(request);
        addPoints(str(c, "id"), -points, "Payout requested");
        JsonObject out = fidelityAccount(r);
        out.addProperty("success_message", "We will pay you " + shop.price(num(request, "value")));
        return out;
    }

    // ─── back-in-stock alerts and quotes ──────────────────────────────────────

    /** POST mail_notifications: an alert when the product is back in stock; a customer's second request cancels it. */
    JsonObject mailAlert(Req r) {
        JsonObject p = shop.product(r.param("id_product"));
        String email = r.customer != null ? str(r.customer, "email") : r.param("customer_email");
        if (Shop.empty(email) || !email.contains("@")) {
            throw new Shop.Fail(400, "Please enter your e-mail address");
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("email", email.trim());
        alert.addProperty("id_product", str(p, "id"));
        alert.addProperty("id_product_attribute", str(Catalog.combination(p, r.param("id_product_attribute")), "id"));
        for (JsonElement e : shop.mailAlerts) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "email").equalsIgnoreCase(email.trim()) && a.get("id_product").equals(alert.get("id_product"))
                    && String.valueOf(str(a, "id_product_attribute")).equals(String.valueOf(str(alert, "id_product_attribute")))) {
                if (r.customer == null) {
                    throw new Shop.Fail(400, "You will already be told when it is back");
                }
                shop.mailAlerts.remove(e);
                return message("You will no longer be told when this product is back");
            }
        }
        shop.mailAlerts.add(alert);
        return message("We will e-mail you when this product is back in stock");
    }

    /** POST request/quote/{id}: the product's quote fields (fields[i][id|value], files) are kept for the shop. */
    JsonObject requestQuote(Req r, String productId) {
        JsonObject p = shop.product(productId);
        Map<String, String> values = r.customFields();
        if (array(p, "quote_custom_fields").size() == 0) {
            throw new Shop.Fail(400, "Quotes are not available for this product");
        }
        for (JsonElement f : array(p, "quote_custom_fields")) {
            if (bool(f.getAsJsonObject(), "required") && Shop.empty(values.get(str(f.getAsJsonObject(), "id")))) {
                throw new Shop.Fail(400, "Please fill in: " + str(f.getAsJsonObject(), "label"));
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", shop.nextId());
        q.addProperty("id_product", str(p, "id"));
        q.addProperty("id_customer", str(r.customer, "id"));
        q.addProperty("id_guest", r.guest);
        JsonObject fields = new JsonObject();
        values.forEach(fields::addProperty);
        q.add("fields", fields);
        q.addProperty("files", r.files.size());
        shop.quoteRequests.add(q);
        return message("Your request has been sent");
    }
}
