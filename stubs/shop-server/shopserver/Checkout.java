// Stand-in for the shop's REST backend: carts (lines, coupons, carrier, addresses, totals), checkout fields, payments and the orders they make.
package shopserver;

import static shopserver.Shop.array;
import static shopserver.Shop.bool;
import static shopserver.Shop.num;
import static shopserver.Shop.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

final class Checkout {
    private final Shop shop;

    Checkout(Shop shop) {
        this.shop = shop;
    }

    // ─── the caller's cart ────────────────────────────────────────────────────

    static String owner(Req r) {
        return r.customer != null ? "c" + str(r.customer, "id") : r.guest != null ? "g" + r.guest : null;
    }

    JsonObject newCart(String owner) {
        JsonObject c = new JsonObject();
        c.addProperty("id", shop.nextId());
        c.addProperty("owner", owner);
        c.add("lines", new JsonArray());
        c.add("rules", new JsonArray());
        c.add("custom_fields", new JsonObject());
        return c;
    }

    /** The caller's cart, made on first use; without a token or a guest id there is none. */
    JsonObject cart(Req r) {
        String owner = owner(r);
        if (owner == null) {
            throw new Shop.Fail(400, "No cart: log in or send id_guest");
        }
        return shop.carts.computeIfAbsent(owner, this::newCart);
    }

    /** Moves a guest's lines into the customer's cart when the guest logs in. */
    void mergeGuestCart(String guest, JsonObject customer) {
        JsonObject guestCart = guest == null ? null : shop.carts.remove("g" + guest);
        if (guestCart != null) {
            JsonArray lines = shop.carts.computeIfAbsent("c" + str(customer, "id"), this::newCart).getAsJsonArray("lines");
            for (JsonElement e : guestCart.getAsJsonArray("lines")) {
                JsonObject same = Shop.find(lines, "key", str(e.getAsJsonObject(), "key"));
                if (same == null) {
                    lines.add(e);
                } else {
                    same.addProperty("quantity", (int) (num(same, "quantity") + num(e.getAsJsonObject(), "quantity")));
                }
            }
        }
    }

    // ─── lines ────────────────────────────────────────────────────────────────

    /**
     * Adds quantity (may be negative) to the line with these ids; 0 removes the line, as the cart screen sends
     * for a delete. Fails when the stock cannot cover the new quantity.
     */
    JsonObject addLine(Req r, JsonObject cart, boolean gift) {
        JsonObject p = shop.product(r.param("id_product"));
        String customization = Shop.empty(r.param("id_customization")) ? null : r.param("id_customization");
        if (customization != null && !str(p, "id").equals(str(Shop.find(shop.customizations, "id", customization), "id_product"))) {
            throw new Shop.Fail(400, "This customization does not belong to the product");
        }
        Long from = r.longParam("booking_date_from");
        Long to = from == null ? null : r.longParam("booking_date_to");
        if (p.has("booking") && from != null && (from < num(p.getAsJsonObject("booking"), "available_from")
                || (to != null ? to : from) > num(p.getAsJsonObject("booking"), "available_to"))) {
            throw new Shop.Fail(400, "These dates cannot be booked");
        }
        int quantity = (int) Math.round(Double.parseDouble(r.param("quantity") == null ? "1" : r.param("quantity")));
        return addLine(cart, p, Catalog.combination(p, r.param("id_product_attribute")), customization, quantity, from, to, gift);
    }

    JsonObject addLine(JsonObject cart, JsonObject p, JsonObject combo, String customization, int quantity, Long from, Long to, boolean gift) {
        String key = str(p, "id") + "/" + str(combo, "id") + "/" + customization + "/" + from + "/" + to + "/" + gift;
        JsonArray lines = cart.getAsJsonArray("lines");
        JsonObject line = Shop.find(lines, "key", key);
        int total = quantity == 0 ? 0 : (line == null ? 0 : (int) num(line, "quantity")) + quantity;
        if (total <= 0) {
            if (line != null) {
                lines.remove(line);
            }
            return cart;
        }
        int stock = Catalog.stock(p, combo);
        if (stock == 0) {
            throw new Shop.Fail(400, str(p, "name") + " is out of stock");
        }
        if (stock > 0 && total > stock) {
            throw new Shop.Fail(400, "Only " + stock + " left of " + str(p, "name"));
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("key", key);
            line.addProperty("id", shop.nextId());
            line.addProperty("id_product", str(p, "id"));
            line.addProperty("id_product_attribute", str(combo, "id"));
            line.addProperty("id_customization", customization);
            line.addProperty("booking_date_from", from);
            line.addProperty("booking_date_to", to);
            line.addProperty("gift", gift);
            lines.add(line);
        }
        line.addProperty("quantity", total);
        return cart;
    }

    private double lineUnit(JsonObject line) {
        JsonObject p = shop.product(str(line, "id_product"));
        return bool(line, "gift") ? 0 : Shop.round(Catalog.unitPrice(p, Catalog.combination(p, str(line, "id_product_attribute")),
                line.get("booking_date_from").isJsonNull() ? null : line.get("booking_date_from").getAsLong(),
                line.get("booking_date_to").isJsonNull() ? null : line.get("booking_date_to").getAsLong())
                * (1 - Catalog.quantityReduction(p, num(line, "quantity"))));
    }

    // ─── coupons ──────────────────────────────────────────────────────────────

    JsonObject applyCoupon(Req r, JsonObject cart) {
        String code = r.param("coupon_code");
        JsonObject rule = null;
        for (JsonElement e : shop.cartRules) {
            if (code != null && code.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) {
                rule = e.getAsJsonObject();
            }
        }
        String owner = str(cart, "owner");
        if (rule == null || num(rule, "quantity") <= 0 || (rule.has("date_to") && num(rule, "date_to") < System.currentTimeMillis())
                || !(str(rule, "id_customer").equals("0") || owner.equals("c" + str(rule, "id_customer")))) {
            throw new Shop.Fail(400, "This voucher code is not valid");
        }
        if (cart.getAsJsonArray("lines").size() == 0) {
            throw new Shop.Fail(400, "Add a product to your cart before using a voucher");
        }
        if (cart.getAsJsonArray("rules").contains(rule.get("id_cart_rule"))) {
            throw new Shop.Fail(400, "This voucher is already in your cart");
        }
        if (subtotal(cart) < num(rule, "minimum_amount")) {
            throw new Shop.Fail(400, "This voucher needs a minimum of " + shop.price(num(rule, "minimum_amount")));
        }
        cart.getAsJsonArray("rules").add(rule.get("id_cart_rule"));
        return cart;
    }

    JsonObject removeCoupon(Req r, JsonObject cart) {
        JsonObject rule = null;
        for (JsonElement id : cart.getAsJsonArray("rules")) {
            JsonObject candidate = Shop.find(shop.cartRules, "id_cart_rule", id.getAsString());
            if (str(candidate, "code").equalsIgnoreCase(String.valueOf(r.param("coupon_code")).trim())) {
                rule = candidate;
            }
        }
        if (rule == null) {
            throw new Shop.Fail(400, "This voucher is not in your cart");
        }
        cart.getAsJsonArray("rules").remove(rule.get("id_cart_rule"));
        return cart;
    }

    // ─── totals ───────────────────────────────────────────────────────────────

    private double subtotal(JsonObject cart) {
        double sum = 0;
        for (JsonElement l : cart.getAsJsonArray("lines")) {
            sum += lineUnit(l.getAsJsonObject()) * num(l.getAsJsonObject(), "quantity");
        }
        return Shop.round(sum);
    }

    private boolean virtual(JsonObject cart) {
        for (JsonElement l : cart.getAsJsonArray("lines")) {
            if (!bool(shop.product(str(l.getAsJsonObject(), "id_product")), "virtual")) {
                return false;
            }
        }
        return true;
    }

    private double discounts(JsonObject cart) {
        double subtotal = subtotal(cart), sum = 0;
        for (JsonElement id : cart.getAsJsonArray("rules")) {
            JsonObject rule = Shop.find(shop.cartRules, "id_cart_rule", id.getAsString());
            if (subtotal >= num(rule, "minimum_amount")) {
                sum += subtotal * num(rule, "reduction_percent") / 100 + num(rule, "reduction_amount");
            }
        }
        return Shop.round(Math.min(sum, subtotal));
    }

    private JsonObject carrier(JsonObject cart) {
        return virtual(cart) ? null : Shop.find(shop.data.getAsJsonArray("carriers"), "id", str(cart, "id_carrier"));
    }

    private double shipping(JsonObject cart) {
        return shipping(cart, carrier(cart));
    }

    private double shipping(JsonObject cart, JsonObject carrier) {
        if (carrier == null) {
            return 0;
        }
        for (JsonElement id : cart.getAsJsonArray("rules")) {
            if (bool(Shop.find(shop.cartRules, "id_cart_rule", id.getAsString()), "free_shipping")) {
                return 0;
            }
        }
        boolean free = carrier.has("free_above") && subtotal(cart) - discounts(cart) >= num(carrier, "free_above");
        return free ? 0 : num(carrier, "price");
    }

    private JsonObject method(String id, boolean required) {
        JsonObject m = Shop.find(shop.data.getAsJsonArray("payment_methods"), "id", id);
        if (m == null && required) {
            throw new Shop.Fail(400, "Choose a payment method");
        }
        return m;
    }

    private double total(JsonObject cart, JsonObject method) {
        return Shop.round(subtotal(cart) - discounts(cart) + shipping(cart) + num(method, "fee"));
    }

    private JsonObject address(JsonObject cart, String key, Accounts accounts) {
        JsonObject a = Shop.find(shop.addresses, "id", str(cart, key));
        return a == null ? null : accounts.addressView(a);
    }

    /** Address step done: an invoice address, and a delivery address unless every product is virtual. */
    private boolean addressesSet(JsonObject cart) {
        return cart.has("id_address_invoice") && (virtual(cart) || cart.has("id_address_delivery"));
    }

    /** The cart as the app reads it; with a payment method it is also the cart summary. */
    JsonObject view(Req r, JsonObject cart, String paymentMethod, Accounts accounts) {
        JsonObject method = method(paymentMethod, false);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(cart, "id"));
        out.addProperty("cart_id", str(cart, "id"));
        out.addProperty("checkout_id", str(cart, "id"));
        JsonArray items = new JsonArray();
        JsonArray errors = new JsonArray();
        int count = 0;
        for (JsonElement e : cart.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = shop.product(str(line, "id_product"));
            JsonObject combo = Catalog.combination(p, str(line, "id_product_attribute"));
            int quantity = (int) num(line, "quantity");
            int stock = Catalog.stock(p, combo);
            double unit = lineUnit(line);
            JsonObject v = new JsonObject();
            v.addProperty("id", str(line, "id"));
            v.addProperty("product_id", str(p, "id"));
            v.addProperty("combination_id", str(combo, "id"));
            v.addProperty("option_id", str(combo, "id"));
            v.addProperty("product_code", str(line, "id_customization"));
            v.addProperty("product_name", str(p, "name"));
            String description = Catalog.comboLabel(p, combo, true);
            JsonObject customization = Shop.find(shop.customizations, "id", str(line, "id_customization"));
            for (JsonElement f : array(p, "customization_fields")) {
                String text = customization == null ? null : str(customization.getAsJsonObject("values"), str(f.getAsJsonObject(), "id"));
                if (!Shop.empty(text)) {
                    description = (description == null ? "" : description + ", ") + str(f.getAsJsonObject(), "label") + ": " + text;
                }
            }
            v.addProperty("attributes_description", description);
            v.addProperty("image_url", Shop.image(r, array(p, "images").size() > 0 ? array(p, "images").get(0).getAsString() : null));
            v.addProperty("quantity", quantity);
            v.addProperty("max_quantity", stock);
            v.addProperty("quantity_editable", !bool(line, "gift"));
            v.addProperty("read_only", bool(line, "gift"));
            v.addProperty("unit_price", unit);
            v.addProperty("price", shop.price(unit));
            v.addProperty("total", shop.price(unit * quantity));
            v.add("start_date", line.get("booking_date_from"));
            v.add("end_date", line.get("booking_date_to"));
            items.add(v);
            count += quantity;
            if (stock >= 0 && quantity > stock) {
                errors.add(stock == 0 ? str(p, "name") + " is out of stock" : "Only " + stock + " left of " + str(p, "name"));
            }
        }
        out.add("items", items);
        out.add("products", items.deepCopy());
        out.addProperty("quantity", count);
        JsonArray coupons = new JsonArray();
        JsonArray warnings = new JsonArray();
        for (JsonElement id : cart.getAsJsonArray("rules")) {
            JsonObject rule = Shop.find(shop.cartRules, "id_cart_rule", id.getAsString());
            coupons.add(voucherView(rule));
            if (subtotal(cart) < num(rule, "minimum_amount")) {
                warnings.add("The voucher " + str(rule, "code") + " needs a minimum of " + shop.price(num(rule, "minimum_amount")));
            }
        }
        out.add("coupons", coupons);
        if (coupons.size() > 0) {
            JsonObject promo = new JsonObject();
            promo.add("code", coupons.get(0).getAsJsonObject().get("code"));
            promo.add("title", coupons.get(0).getAsJsonObject().get("name"));
            promo.add("amount", coupons.get(0).getAsJsonObject().get("value"));
            out.add("promo", promo);
        }
        out.add("errors", errors);
        out.add("warnings", warnings);
        boolean virtual = virtual(cart);
        double subtotal = subtotal(cart), discounts = discounts(cart), shipping = shipping(cart), total = total(cart, method);
        out.addProperty("virtual", virtual);
        out.addProperty("total", shop.price(total));
        out.addProperty("total_amount", total);
        out.addProperty("currency_code", shop.currency());
        JsonObject totals = new JsonObject();
        totals.addProperty("subtotal", shop.price(subtotal));
        totals.addProperty("discounts", shop.price(discounts));
        totals.addProperty("show_discounts", discounts > 0);
        totals.addProperty("shipping", shop.price(shipping));
        totals.addProperty("fee", shop.price(num(method, "fee")));
        totals.addProperty("show_fee", num(method, "fee") > 0);
        totals.addProperty("total", shop.price(total));
        totals.addProperty("flag", num(method, "fee") > 0);
        totals.addProperty("subtitle", "Payment fee");
        totals.addProperty("detail", shop.price(num(method, "fee")));
        totals.addProperty("show_amount", !bool(shop.settings, "hide_prices"));
        totals.addProperty("amount", shop.price(total));
        out.add("totals", totals);
        out.addProperty("shipping_address_id", str(cart, "id_address_delivery"));
        out.addProperty("billing_address_id", str(cart, "id_address_invoice"));
        out.add("shipping_address", address(cart, "id_address_delivery", accounts));
        out.add("billing_address", address(cart, "id_address_invoice", accounts));
        JsonObject carrier = carrier(cart);
        if (carrier != null) {
            JsonObject option = carrierView(carrier, cart);
            out.add("shipping_option", option);
            out.add("shipping_rates", new JsonArray());
            out.getAsJsonArray("shipping_rates").add(option);
        }
        out.add("fermopoint", cart.get("fermopoint"));
        if (method != null) {
            out.add("payment_method", methodView(method));
        }
        out.add("payment_token", cart.get("payment_token"));
        JsonObject info = new JsonObject();
        boolean enabled = items.size() > 0 && errors.size() == 0 && bool(shop.settings, "cart_enabled");
        info.addProperty("checkout_enabled", enabled);
        info.addProperty("error_message", items.size() == 0 ? "Your cart is empty" : errors.size() > 0 ? errors.get(0).getAsString() : null);
        info.addProperty("completed", addressesSet(cart));
        out.add("checkout_info", info);
        if (bool(shop.settings, "fidelity_enabled") && items.size() > 0) {
            long points = (long) Math.floor(total - shipping) * (long) num(shop.data.getAsJsonObject("points"), "per_currency_unit");
            JsonObject promo = new JsonObject();
            promo.addProperty("keyword", "{points}");
            promo.addProperty("description", points + " points");
            promo.addProperty("alternate_description", points + " pts");
            JsonObject fidelity = new JsonObject();
            fidelity.addProperty("message", "Complete this order to earn {points}");
            fidelity.add("promotions", new JsonArray());
            fidelity.getAsJsonArray("promotions").add(promo);
            out.add("fidelity", fidelity);
        }
        return out;
    }

    JsonObject voucherView(JsonObject rule) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id_cart_rule", "code", "name", "description", "minimum_amount", "date_to"}) {
            if (rule.has(k)) {
                v.add(k, rule.get(k));
            }
        }
        v.addProperty("value", bool(rule, "free_shipping") ? "Free shipping" : num(rule, "reduction_percent") > 0
                ? Math.round(num(rule, "reduction_percent")) + "%" : shop.price(num(rule, "reduction_amount")));
        return v;
    }

    private JsonObject carrierView(JsonObject c, JsonObject cart) {
        JsonObject v = c.deepCopy();
        double price = shipping(cart, c);
        v.addProperty("price", price);
        v.addProperty("price_label", price == 0 ? "Free" : shop.price(price));
        v.addProperty("fermopoint", bool(c, "fermopoint"));
        v.addProperty("selected", str(c, "id").equals(str(cart, "id_carrier")));
        return v;
    }

    private JsonObject methodView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.addProperty("fee_label", shop.price(num(m, "fee")));
        v.addProperty("sandbox", false);
        return v;
    }

    // ─── carrier, addresses, pickup points ────────────────────────────────────

    /** POST cart with ids: sets the carrier and the addresses given (addresses must be the caller's). */
    JsonObject update(Req r, JsonObject cart) {
        for (String key : new String[]{"id_address_invoice", "id_address_delivery"}) {
            String id = r.param(key);
            if (id == null) {
                continue;
            }
            if (id.equals("0")) {
                cart.remove(key);
                continue;
            }
            JsonObject a = Shop.find(shop.addresses, "id", id);
            if (a == null || !str(a, "id_customer").equals(Accounts.addressOwner(r, shop))) {
                throw new Shop.Fail(400, "This address cannot be used");
            }
            cart.addProperty(key, id);
        }
        String carrier = r.param("id_carrier");
        if (carrier != null) {
            if (Shop.find(shop.data.getAsJsonArray("carriers"), "id", carrier) == null) {
                throw new Shop.Fail(400, "This carrier is not available");
            }
            cart.addProperty("id_carrier", carrier);
            if (!bool(Shop.find(shop.data.getAsJsonArray("carriers"), "id", carrier), "fermopoint")) {
                cart.remove("fermopoint");
            }
        }
        return cart;
    }

    JsonArray carriers(JsonObject cart) {
        JsonArray out = new JsonArray();
        if (!virtual(cart)) {
            for (JsonElement c : shop.data.getAsJsonArray("carriers")) {
                out.add(carrierView(c.getAsJsonObject(), cart));
            }
        }
        return out;
    }

    JsonArray paymentMethods(JsonObject cart) {
        JsonArray out = new JsonArray();
        for (JsonElement m : shop.data.getAsJsonArray("payment_methods")) {
            if (!(bool(m.getAsJsonObject(), "physical_only") && virtual(cart))) {
                out.add(methodView(m.getAsJsonObject()));
            }
        }
        return out;
    }

    /** GET fermopoints: the points within radius km of lat/lng, nearest first, d = distance in km. */
    JsonArray fermopoints(Req r) {
        double lat = Double.parseDouble(r.param("lat")), lng = Double.parseDouble(r.param("lng"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : shop.data.getAsJsonArray("fermopoints")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double d = distanceKm(lat, lng, num(p, "lt"), num(p, "ln"));
            if (d <= r.intParam("radius", 10)) {
                p.addProperty("d", Shop.round(d));
                p.addProperty("r", r.intParam("radius", 10));
                found.add(p);
            }
        }
        found.sort(java.util.Comparator.comparingDouble(p -> num(p, "d")));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** POST fermopoints {point}: the known point becomes the cart's pickup place and its carrier the pickup carrier. */
    JsonObject saveFermopoint(Req r, JsonObject cart) {
        JsonObject point = r.body.getAsJsonObject("point");
        JsonObject known = Shop.find(shop.data.getAsJsonArray("fermopoints"), "id", str(point, "id"));
        if (known == null) {
            throw new Shop.Fail(400, "This pickup point does not exist");
        }
        cart.add("fermopoint", known.deepCopy());
        for (JsonElement c : shop.data.getAsJsonArray("carriers")) {
            if (bool(c.getAsJsonObject(), "fermopoint")) {
                cart.addProperty("id_carrier", str(c.getAsJsonObject(), "id"));
            }
        }
        return cart;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ─── checkout custom fields and product customizations ────────────────────

    JsonObject customFields(JsonObject cart) {
        JsonArray groups = shop.data.getAsJsonArray("checkout_custom_fields").deepCopy();
        for (JsonElement g : groups) {
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                field.add("default_value", cart.getAsJsonObject("custom_fields").get(str(field, "id")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", groups);
        return out;
    }

    /** POST checkout_custom_fields: the values of one step; its required fields must be filled. */
    JsonObject saveCustomFields(Req r, JsonObject cart) {
        Map<String, String> values = r.customFields();
        for (JsonElement g : shop.data.getAsJsonArray("checkout_custom_fields")) {
            if (!String.valueOf(r.param("step")).equalsIgnoreCase(str(g.getAsJsonObject(), "step"))) {
                continue;
            }
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                if (bool(field, "required") && Shop.empty(values.get(str(field, "id")))) {
                    throw new Shop.Fail(400, "Please fill in: " + str(field, "label"));
                }
            }
        }
        values.forEach((k, v) -> cart.getAsJsonObject("custom_fields").addProperty(k, v));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    /** POST customizations: the product's customization values (text parts or files) kept under a new id. */
    JsonObject saveCustomization(Req r) {
        JsonObject p = shop.product(r.param("id_product"));
        JsonObject values = new JsonObject();
        for (JsonElement f : array(p, "customization_fields")) {
            String id = str(f.getAsJsonObject(), "id");
            String value = r.form.get(id) != null ? r.form.get(id) : r.files.containsKey(id) ? r.files.get(id).length + " bytes" : null;
            if (bool(f.getAsJsonObject(), "required") && Shop.empty(value)) {
                throw new Shop.Fail(400, "Please fill in: " + str(f.getAsJsonObject(), "label"));
            }
            values.addProperty(id, value);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", shop.nextId());
        c.addProperty("id_product", str(p, "id"));
        c.addProperty("id_product_attribute", r.param("id_product_attribute"));
        c.add("values", values);
        shop.customizations.add(c);
        JsonObject out = new JsonObject();
        out.addProperty("id_customization", str(c, "id"));
        return out;
    }

    // ─── payment and orders ───────────────────────────────────────────────────

    private void checkReady(JsonObject cart) {
        if (cart.getAsJsonArray("lines").size() == 0) {
            throw new Shop.Fail(400, "Your cart is empty");
        }
        if (!addressesSet(cart)) {
            throw new Shop.Fail(400, "Choose your addresses first");
        }
        if (!virtual(cart) && carrier(cart) == null) {
            throw new Shop.Fail(400, "Choose a carrier first");
        }
    }

    /**
     * POST cart/init_payment: a delayed method (bank transfer, cash on delivery) makes the order at once; an sdk
     * method gets a payment session whose confirmation (validate_* / post_payment) makes the order.
     */
    JsonObject initPayment(Req r, JsonObject cart, Accounts accounts) {
        checkReady(cart);
        JsonObject method = method(r.param("payment_method"), true);
        if (!paymentMethods(cart).toString().contains("\"id\":\"" + str(method, "id") + "\"")) {
            throw new Shop.Fail(400, str(method, "title") + " cannot be used for this cart");
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", str(method, "type"));
        out.addProperty("currency", shop.currency());
        out.addProperty("amount", total(cart, method));
        if (str(method, "type").equals("paymentdelayed")) {
            JsonObject order = createOrder(cart, method, r.param("note"), accounts);
            out.addProperty("reference", str(order, "reference"));
            out.addProperty("id_order", str(order, "id"));
            out.addProperty("message", str(method, "instructions"));
            return out;
        }
        String session = shop.nextId();
        JsonObject intent = new JsonObject();
        intent.addProperty("method", str(method, "id"));
        intent.addProperty("payment_intent_id", "pi_" + session);
        cart.add("intent", intent);
        out.addProperty("token", str(method, "id") + "_token_" + session);
        if (str(method, "type").equals("web")) {
            out.addProperty("url", r.baseUrl() + "/gateway?id_cart=" + str(cart, "id"));
            out.addProperty("return_url", r.baseUrl() + "/gateway/pay");
        } else if (str(method, "id").startsWith("stripe") && !bool(method, "payment_sheet")) {
            out.addProperty("token", "{\"id\":\"ephkey_" + session + "\"}");
        }
        if (bool(method, "payment_sheet")) {
            JsonObject stripe = new JsonObject();
            // The client secret is built here from the session and cart ids, whereas with Stripe
            // it is issued by Stripe's API when the PaymentIntent is created, and Stripe's SDK
            // accepts only a secret issued that way.
            stripe.addProperty("client_secret", "pi_" + session + "_secret_" + str(cart, "id"));
            // The ephemeral key is likewise composed locally as a small JSON string; with Stripe,
            // ephemeral keys are created through Stripe's API for a Stripe customer, so this value
            // and the cus_ id on the next line do not reach Stripe.
            stripe.addProperty("ephemeral_key", "{\"id\":\"ephkey_" + session + "\"}");
            stripe.addProperty("customer_id", "cus_" + str(cart, "owner"));
            out.add("stripe_session", stripe);
        }
        return out;
    }

    /** Confirms an sdk payment: proof is the nonce, token or transaction id the payment SDK handed the app. */
    JsonObject confirmPayment(Req r, JsonObject cart, String methodId, String proof, Accounts accounts) {
        if (Shop.empty(proof)) {
            throw new Shop.Fail(400, "The payment was not completed");
        }
        if (r.param("id_cart") != null && !r.param("id_cart").equals(str(cart, "id"))) {
            throw new Shop.Fail(400, "This payment is for another cart");
        }
        checkReady(cart);
        JsonObject order = createOrder(cart, method(methodId, true), r.param("note"), accounts);
        JsonObject out = new JsonObject();
        out.addProperty("reference", str(order, "reference"));
        out.addProperty("id_order", str(order, "id"));
        return out;
    }

    /** The method the payment session of the cart was opened with (init_payment), else the given one. */
    static String paidWith(JsonObject cart, String method) {
        return cart.has("intent") ? str(cart.getAsJsonObject("intent"), "method") : method;
    }

    /**
     * Stripe's card payment: a card asking for 3-D Secure (a test card whose id holds "threeDSecure") first
     * needs the customer's authentication of the intent init_payment opened, then its confirm step.
     */
    JsonObject validateStripe(Req r, JsonObject cart, Accounts accounts) {
        String token = r.param("payment_token");
        if (token != null && token.contains("threeDSecure") && cart.has("intent")) {
            JsonObject out = new JsonObject();
            out.addProperty("requires_action", true);
            out.addProperty("payment_intent_client_secret", str(cart.getAsJsonObject("intent"), "payment_intent_id") + "_secret_" + str(cart, "id"));
            return out;
        }
        return confirmPayment(r, cart, paidWith(cart, "stripe_official"), token, accounts);
    }

    /** Stripe's confirm step: the payment intent must be the one init_payment opened for this cart. */
    JsonObject confirmStripe(Req r, JsonObject cart, Accounts accounts) {
        String intent = str(cart.getAsJsonObject("intent"), "payment_intent_id");
        if (intent == null || !intent.equals(r.param("payment_intent_id"))) {
            throw new Shop.Fail(400, "The payment was not completed");
        }
        return confirmPayment(r, cart, paidWith(cart, "stripe_official"), intent, accounts);
    }

    /** The gateway page's payment: the cart with this id pays with the method of the session init_payment opened. */
    JsonObject payFromGateway(String cartId, Accounts accounts) {
        for (JsonObject cart : shop.carts.values()) {
            if (str(cart, "id").equals(cartId) && cart.has("intent")) {
                checkReady(cart);
                return createOrder(cart, method(str(cart.getAsJsonObject("intent"), "method"), true), null, accounts);
            }
        }
        throw new Shop.Fail(400, "No payment was started for this cart");
    }

    /** The web gateway reports to the shop directly: the answer is the order made from that cart, if any. */
    JsonObject validateWebGateway(Req r) {
        JsonObject order = Shop.find(shop.orders, "id_cart", r.param("id_cart"));
        if (order == null) {
            throw new Shop.Fail(400, "No payment was received for this cart");
        }
        JsonObject out = new JsonObject();
        out.addProperty("reference", str(order, "reference"));
        return out;
    }

    /** POST cart/end/checkout: leaves checkout; the cart keeps its lines and coupons, loses carrier, addresses and payment. */
    JsonObject endCheckout(JsonObject cart) {
        for (String k : new String[]{"id_carrier", "id_address_delivery", "id_address_invoice", "fermopoint", "intent"}) {
            cart.remove(k);
        }
        return new JsonObject();
    }

    /** Turns the cart into an order: stock taken, vouchers used, points earned; the owner starts a new cart. */
    JsonObject createOrder(JsonObject cart, JsonObject method, String note, Accounts accounts) {
        for (JsonElement e : cart.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = shop.product(str(line, "id_product"));
            int stock = Catalog.stock(p, Catalog.combination(p, str(line, "id_product_attribute")));
            if (stock >= 0 && num(line, "quantity") > stock) {
                throw new Shop.Fail(400, stock == 0 ? str(p, "name") + " is out of stock" : "Only " + stock + " left of " + str(p, "name"));
            }
        }
        String owner = str(cart, "owner");
        JsonObject order = new JsonObject();
        String id = shop.nextId();
        order.addProperty("id", id);
        order.addProperty("reference", String.format(Locale.ROOT, "SG%06d", Integer.parseInt(id)));
        order.addProperty("id_cart", str(cart, "id"));
        order.addProperty(owner.startsWith("c") ? "id_customer" : "id_guest", owner.substring(1));
        order.addProperty("date", System.currentTimeMillis());
        order.addProperty("status", str(method, "status"));
        order.addProperty("status_color", str(method, "type").equals("paymentdelayed") ? "#4169E1" : "#32CD32");
        order.addProperty("payment", str(method, "title"));
        order.addProperty("module", str(method, "id"));
        JsonObject carrier = carrier(cart);
        order.addProperty("carrier", str(carrier, "name"));
        order.addProperty("id_address_delivery", str(cart, "id_address_delivery"));
        order.addProperty("id_address_invoice", str(cart, "id_address_invoice"));
        order.add("fermopoint", cart.get("fermopoint"));
        order.addProperty("note", note);
        order.add("custom_fields", cart.get("custom_fields"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = shop.product(str(line, "id_product"));
            JsonObject combo = Catalog.combination(p, str(line, "id_product_attribute"));
            JsonObject l = new JsonObject();
            l.addProperty("id", shop.nextId());
            l.addProperty("product_id", str(p, "id"));
            l.addProperty("product_attribute_id", str(combo, "id"));
            l.addProperty("name", str(p, "name") + (combo == null ? "" : " - " + Catalog.comboLabel(p, combo, false)));
            l.addProperty("quantity", (int) num(line, "quantity"));
            l.addProperty("unit_price", lineUnit(line));
            l.addProperty("returned_quantity", 0);
            lines.add(l);
            Catalog.takeStock(p, combo, (int) num(line, "quantity"));
        }
        order.add("lines", lines);
        order.addProperty("discounts", discounts(cart));
        order.addProperty("shipping", shipping(cart));
        order.addProperty("fee", num(method, "fee"));
        for (JsonElement rule : cart.getAsJsonArray("rules")) {
            JsonObject cr = Shop.find(shop.cartRules, "id_cart_rule", rule.getAsString());
            cr.addProperty("quantity", (int) num(cr, "quantity") - 1);
        }
        double total = total(cart, method);
        shop.orders.add(order);
        shop.carts.put(owner, newCart(owner));
        if (owner.startsWith("c") && bool(shop.settings, "reward_program_enabled")) {
            accounts.addPoints(owner.substring(1), (long) Math.floor(total - shipping(cart))
                    * (long) num(shop.data.getAsJsonObject("points"), "per_currency_unit"), "Points for order " + str(order, "reference"));
        }
        return order;
    }

    /** POST reorder: the order's lines go back into the cart, as far as the stock allows. */
    JsonObject reorder(JsonObject cart, JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = shop.products.get(str(line, "product_id"));
            if (p == null) {
                continue;
            }
            JsonObject combo = Catalog.combination(p, str(line, "product_attribute_id"));
            JsonObject inCart = Shop.find(cart.getAsJsonArray("lines"), "key", str(p, "id") + "/" + str(combo, "id") + "/null/null/null/false");
            int stock = Catalog.stock(p, combo);
            int quantity = (int) num(line, "quantity");
            int add = stock < 0 ? quantity : Math.min(quantity, stock - (int) num(inCart, "quantity"));
            if (add > 0) {
                addLine(cart, p, combo, null, add, null, null, false);
            }
        }
        return cart;
    }
}
