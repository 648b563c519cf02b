// Stand-in for the shop's REST backend: products (prices, combinations, stock), listings with sort and facets, categories, home, reviews.
package shopserver;

import static shopserver.Shop.array;
import static shopserver.Shop.bool;
import static shopserver.Shop.num;
import static shopserver.Shop.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalog {
    static final int PAGE_SIZE = 10;
    static final int HOME_SIZE = 6;
    private static final String[][] SORTS = {
            {"position.asc", "Relevance"}, {"name.asc", "Name: A to Z"}, {"name.desc", "Name: Z to A"},
            {"price.asc", "Price: lowest first"}, {"price.desc", "Price: highest first"}};

    private final Shop shop;

    Catalog(Shop shop) {
        this.shop = shop;
    }

    // ─── price and stock ──────────────────────────────────────────────────────

    /** The combination asked for, else the default one; null for a product without combinations. */
    static JsonObject combination(JsonObject p, String attrId) {
        JsonArray combos = array(p, "combinations");
        if (combos.size() == 0) {
            if (!Shop.empty(attrId) && !attrId.equals("0")) {
                throw new Shop.Fail(400, "This product has no such combination");
            }
            return null;
        }
        if (!Shop.empty(attrId) && !attrId.equals("0")) {
            JsonObject c = Shop.find(combos, "id", attrId);
            if (c == null) {
                throw new Shop.Fail(400, "This product has no such combination");
            }
            return c;
        }
        for (JsonElement c : combos) {
            if (bool(c.getAsJsonObject(), "default")) {
                return c.getAsJsonObject();
            }
        }
        return combos.get(0).getAsJsonObject();
    }

    /** Days a booking covers (dates in seconds), both ends included; 1 without dates. */
    static long days(Long from, Long to) {
        return from == null || to == null || to < from ? 1 : (to - from) / 86_400L + 1;
    }

    /** The reduction of the highest quantity_discounts tier the quantity reaches; 0 below every tier. */
    static double quantityReduction(JsonObject p, double quantity) {
        double reduction = 0;
        for (JsonElement tier : array(p, "quantity_discounts")) {
            if (quantity >= num(tier.getAsJsonObject(), "quantity")) {
                reduction = Math.max(reduction, num(tier.getAsJsonObject(), "reduction"));
            }
        }
        return reduction;
    }

    static double regularPrice(JsonObject p, JsonObject combo, Long from, Long to) {
        return Shop.round((num(p, "price") + num(combo, "price_impact")) * days(from, to));
    }

    static double unitPrice(JsonObject p, JsonObject combo, Long from, Long to) {
        return Shop.round(regularPrice(p, combo, from, to) * (1 - num(p, "reduction")));
    }

    /** Units left; -1 for a virtual product, which never runs out. */
    static int stock(JsonObject p, JsonObject combo) {
        return bool(p, "virtual") ? -1 : (int) num(combo != null ? combo : p, "quantity");
    }

    static void takeStock(JsonObject p, JsonObject combo, int quantity) {
        if (!bool(p, "virtual")) {
            JsonObject holder = combo != null ? combo : p;
            holder.addProperty("quantity", (int) num(holder, "quantity") - quantity);
        }
    }

    // ─── product as the app reads it ──────────────────────────────────────────

    JsonObject view(Req r, JsonObject p, String attrId, Long from, Long to) {
        JsonObject combo = combination(p, attrId);
        String id = str(p, "id");
        String comboId = str(combo, "id");
        double unit = unitPrice(p, combo, from, to);
        double regular = regularPrice(p, combo, from, to);
        int stock = stock(p, combo);
        boolean inStock = stock != 0;
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("product_id", id);
        // "0": the product has no combinations
        v.addProperty("product_attribute_id", comboId == null ? "0" : comboId);
        v.addProperty("variant_id", comboId == null ? "0" : comboId);
        v.addProperty("name", str(p, "name"));
        v.addProperty("title", str(p, "name"));
        v.addProperty("title_suffix", comboLabel(p, combo, false));
        v.addProperty("sku", str(p, "reference"));
        v.addProperty("short_code", str(p, "reference"));
        v.addProperty("stock_code", comboId == null ? str(p, "reference") : str(p, "reference") + "-" + comboId);
        v.addProperty("slug", str(p, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        v.addProperty("description", str(p, "description"));
        v.addProperty("short_description", str(p, "short_description"));
        v.addProperty("fallback_description", str(p, "short_description"));
        v.addProperty("details_loaded", true);
        v.addProperty("attributes_description", comboLabel(p, combo, true));
        v.addProperty("id_category_default", str(p, "id_category_default"));
        v.addProperty("manufacturer_id", str(p, "id_manufacturer"));
        v.addProperty("final_price", unit);
        v.addProperty("unit_price", unit);
        v.addProperty("price_label", shop.price(unit));
        v.addProperty("alternative_price_label", regular > unit ? shop.price(regular) : null);
        v.addProperty("virtual", bool(p, "virtual"));
        v.addProperty("in_stock", inStock);
        v.addProperty("available_quantity", stock);
        v.addProperty("minimum_quantity", 1);
        v.addProperty("requires_options", array(p, "combinations").size() > 0);
        v.addProperty("can_add_to_cart", inStock && bool(shop.settings, "cart_enabled"));
        String availability = !inStock ? "Out of stock" : stock > 0 && stock <= 3 ? "Last items in stock" : "In stock";
        v.addProperty("stock_label", availability);
        v.addProperty("availability_title", availability);
        v.addProperty("availability_color", !inStock ? "#C62828" : stock > 0 && stock <= 3 ? "#F9A825" : "#2E7D32");
        v.addProperty("mail_notification_enabled", !inStock);
        v.addProperty("mail_notification_requested", alertRequested(r, id, comboId));
        v.addProperty("customizable", array(p, "quote_custom_fields").size() > 0);
        v.addProperty("reward_points_price", (int) num(p, "reward_points_price"));
        JsonArray images = new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonElement img : array(p, "images")) {
            String url = Shop.image(r, img.getAsString());
            images.add(url);
            JsonObject m = new JsonObject();
            m.addProperty("url", url);
            m.addProperty("cover", media.size() == 0);
            media.add(m);
        }
        v.addProperty("image_url", images.size() > 0 ? images.get(0).getAsString() : null);
        v.addProperty("cover_url", images.size() > 0 ? images.get(0).getAsString() : null);
        v.add("images", images);
        v.add("media", media);
        v.add("attributes", attributes(p, combo));
        v.add("attribute_groups", attributeGroups(p));
        v.add("review_summary", reviewSummary(id));
        v.add("quote_custom_fields", array(p, "quote_custom_fields").deepCopy());
        v.add("customization_fields", array(p, "customization_fields").deepCopy());
        v.add("quantity_discounts", array(p, "quantity_discounts").deepCopy());
        JsonArray pack = new JsonArray();
        for (JsonElement e : array(p, "pack")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("name", str(shop.product(str(item, "id_product")), "name"));
            pack.add(item);
        }
        v.add("pack_products", pack);
        if (num(p, "reduction") > 0) {
            String keyword = "-" + Math.round(num(p, "reduction") * 100) + "%";
            JsonObject promo = new JsonObject();
            promo.addProperty("keyword", keyword);
            promo.addProperty("description", str(p, "promotion"));
            promo.addProperty("alternate_description", str(p, "promotion") + " " + keyword);
            JsonObject info = new JsonObject();
            info.addProperty("text", keyword);
            info.add("promotions", new JsonArray());
            info.getAsJsonArray("promotions").add(promo);
            v.add("promotion_info", info);
        }
        if (num(p, "reward_points_price") > 0) {
            long cost = (long) num(p, "reward_points_price");
            JsonObject info = v.has("promotion_info") ? v.getAsJsonObject("promotion_info") : new JsonObject();
            if (!info.has("text")) {
                info.addProperty("text", "");
                info.add("promotions", new JsonArray());
            }
            JsonObject points = new JsonObject();
            points.addProperty("keyword", "[points]");
            points.addProperty("description", "reward points");
            JsonObject gift = new JsonObject();
            gift.addProperty("message", "Get it for " + cost + " [points].\\nYour balance goes down by " + cost + ".");
            gift.addProperty("available", r.customer != null);
            gift.add("promotions", new JsonArray());
            gift.getAsJsonArray("promotions").add(points);
            info.add("gift_option", gift);
            v.add("promotion_info", info);
        }
        if (p.has("booking")) {
            JsonObject booking = p.getAsJsonObject("booking").deepCopy();
            booking.addProperty("price_per_day", shop.price(regularPrice(p, combo, null, null)));
            v.add("booking_info", booking);
        }
        if (r.customer != null) {
            v.addProperty("wishlist", shop.wishlists.getOrDefault(str(r.customer, "id"), new HashSet<>()).contains(id));
        }
        return v;
    }

    static String comboLabel(JsonObject p, JsonObject combo, boolean withGroups) {
        if (combo == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        for (JsonElement g : array(p, "attribute_groups")) {
            String value = str(combo.getAsJsonObject("values"), str(g.getAsJsonObject(), "id_attribute_group"));
            parts.add(withGroups ? str(g.getAsJsonObject(), "name") + ": " + value : value);
        }
        return String.join(", ", parts);
    }

    private static JsonArray attributes(JsonObject p, JsonObject combo) {
        JsonArray out = new JsonArray();
        for (JsonElement g : array(p, "attribute_groups")) {
            JsonObject a = new JsonObject();
            a.addProperty("name", str(g.getAsJsonObject(), "name"));
            a.addProperty("value", str(combo.getAsJsonObject("values"), str(g.getAsJsonObject(), "id_attribute_group")));
            out.add(a);
        }
        return out;
    }

    /** One value per combination and group; value_id is the combination's id, as the app regroups values by name. */
    private static JsonArray attributeGroups(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement g : array(p, "attribute_groups")) {
            String groupId = str(g.getAsJsonObject(), "id_attribute_group");
            JsonObject group = new JsonObject();
            group.addProperty("id_attribute_group", groupId);
            group.addProperty("name", str(g.getAsJsonObject(), "name"));
            JsonArray values = new JsonArray();
            for (JsonElement c : array(p, "combinations")) {
                JsonObject value = new JsonObject();
                value.addProperty("name", str(c.getAsJsonObject().getAsJsonObject("values"), groupId));
                value.addProperty("value_id", str(c.getAsJsonObject(), "id"));
                value.addProperty("default", bool(c.getAsJsonObject(), "default"));
                values.add(value);
            }
            group.add("values", values);
            out.add(group);
        }
        return out;
    }

    private boolean alertRequested(Req r, String productId, String comboId) {
        String email = r.customer != null ? str(r.customer, "email") : null;
        for (JsonElement e : shop.mailAlerts) {
            JsonObject a = e.getAsJsonObject();
            if (email != null && email.equalsIgnoreCase(str(a, "email")) && productId.equals(str(a, "id_product"))
                    && String.valueOf(comboId).equals(String.valueOf(str(a, "id_product_attribute")))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject reviewSummary(String productId) {
        JsonArray list = Shop.filter(shop.reviews, "id_product", productId);
        double sum = 0;
        for (JsonElement e : list) {
            sum += num(e.getAsJsonObject(), "grade");
        }
        JsonObject s = new JsonObject();
        s.addProperty("average_rating", list.size() == 0 ? 0 : Shop.round(sum / list.size()));
        s.addProperty("review_count", list.size());
        s.add("review_fields", shop.data.getAsJsonArray("review_fields").deepCopy());
        return s;
    }

    // ─── listings ─────────────────────────────────────────────────────────────

    /** Products that pass test, as a page of the listing shape: result, count, sort_orders, facets (+ category). */
    JsonObject listing(Req r, java.util.function.Predicate<JsonObject> test, JsonObject category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : shop.products.values()) {
            if (test.test(p)) {
                found.add(p);
            }
        }
        Set<String> selected = new HashSet<>();
        String q = r.param("q");
        if (!Shop.empty(q)) {
            selected.addAll(Arrays.asList(q.split(",")));
        }
        JsonArray facets = facets(found, selected);
        found.removeIf(p -> !matches(p, selected));
        String order = r.param("order");
        String sort = Shop.empty(order) ? "position.asc" : order;
        Comparator<JsonObject> cmp = sort.startsWith("name") ? Comparator.comparing(p -> str(p, "name"))
                : sort.startsWith("price") ? Comparator.comparingDouble(p -> unitPrice(p, combination(p, null), null, null))
                : Comparator.comparingDouble(p -> num(p, "position") * 1000 + Double.parseDouble(str(p, "id")));
        found.sort(sort.endsWith(".desc") ? cmp.reversed() : cmp);
        int page = Math.max(1, r.intParam("page", 1));
        boolean home = "true".equals(r.param("home"));
        int from = home ? 0 : (page - 1) * PAGE_SIZE;
        int to = Math.min(found.size(), home ? HOME_SIZE : from + PAGE_SIZE);
        JsonArray result = new JsonArray();
        for (int i = from; i < to; i++) {
            result.add(view(r, found.get(i), null, null, null));
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("count", found.size());
        out.addProperty("page", page);
        JsonArray sorts = new JsonArray();
        for (String[] s : SORTS) {
            JsonObject o = new JsonObject();
            o.addProperty("value", s[0]);
            o.addProperty("label", s[1]);
            o.addProperty("selected", s[0].equals(sort));
            sorts.add(o);
        }
        out.add("sort_orders", sorts);
        out.add("facets", facets);
        if (category != null) {
            out.add("category", category);
        }
        return out;
    }

    /** Facet values of a product: "manufacturer:<id>" and "<feature>:<value>" (lower case, as filter ids). */
    private static Map<String, String> facetValues(JsonObject p) {
        Map<String, String> out = new LinkedHashMap<>();
        if (str(p, "id_manufacturer") != null) {
            out.put("manufacturer", str(p, "id_manufacturer"));
        }
        JsonObject features = p.getAsJsonObject("features");
        if (features != null) {
            for (String k : features.keySet()) {
                out.put(k.toLowerCase(Locale.ROOT), features.get(k).getAsString());
            }
        }
        return out;
    }

    /** A product matches when, in every group with a selected filter, one of its filters is selected. */
    private static boolean matches(JsonObject p, Set<String> selected) {
        Map<String, String> values = facetValues(p);
        Set<String> groups = new HashSet<>();
        for (String s : selected) {
            groups.add(s.split(":", 2)[0]);
        }
        for (String g : groups) {
            if (!selected.contains(g + ":" + values.get(g))) {
                return false;
            }
        }
        return true;
    }

    private JsonArray facets(List<JsonObject> products, Set<String> selected) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (JsonObject p : products) {
            facetValues(p).forEach((g, v) -> counts.computeIfAbsent(g, k -> new LinkedHashMap<>()).merge(v, 1, Integer::sum));
        }
        JsonArray out = new JsonArray();
        int weight = 0;
        for (Map.Entry<String, Map<String, Integer>> g : counts.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("id", g.getKey());
            group.addProperty("name", g.getKey().equals("manufacturer") ? "Brand"
                    : g.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + g.getKey().substring(1));
            group.addProperty("weight", weight++);
            JsonArray filters = new JsonArray();
            for (Map.Entry<String, Integer> v : g.getValue().entrySet()) {
                JsonObject f = new JsonObject();
                f.addProperty("id", g.getKey() + ":" + v.getKey());
                f.addProperty("name", g.getKey().equals("manufacturer")
                        ? str(Shop.find(shop.data.getAsJsonArray("manufacturers"), "id", v.getKey()), "name") : v.getKey());
                f.addProperty("count", v.getValue());
                f.addProperty("selected", selected.contains(g.getKey() + ":" + v.getKey()));
                filters.add(f);
            }
            group.add("filters", filters);
            out.add(group);
        }
        return out;
    }

    // ─── categories ───────────────────────────────────────────────────────────

    JsonObject category(String id) {
        JsonObject c = Shop.find(shop.data.getAsJsonArray("categories"), "id", id);
        if (c == null) {
            throw new Shop.Fail(404, "This category does not exist");
        }
        return c;
    }

    /** A category with its products and, down the tree, its children. */
    JsonObject categoryView(Req r, JsonObject c, boolean withChildren) {
        JsonObject v = new JsonObject();
        String id = str(c, "id");
        JsonArray children = Shop.filter(shop.data.getAsJsonArray("categories"), "id_parent", id);
        v.addProperty("id", id);
        v.addProperty("id_parent", str(c, "id_parent"));
        v.addProperty("name", str(c, "name"));
        v.addProperty("description", str(c, "description"));
        v.addProperty("image_url", Shop.image(r, str(c, "image")));
        v.addProperty("position", (int) num(c, "position"));
        v.addProperty("last", children.size() == 0);
        if (withChildren) {
            JsonArray kids = new JsonArray();
            for (JsonElement k : children) {
                kids.add(categoryView(r, k.getAsJsonObject(), true));
            }
            v.add("children", kids);
            JsonArray products = new JsonArray();
            for (JsonObject p : shop.products.values()) {
                if (array(p, "categories").contains(c.get("id"))) {
                    products.add(view(r, p, null, null, null));
                }
            }
            v.add("products", products);
        }
        return v;
    }

    /** GET categories: the children of id_category (the root when empty), from offset, at most limit. */
    JsonArray categories(Req r) {
        String parent = Shop.empty(r.param("id_category")) ? str(shop.settings, "id") : r.param("id_category");
        category(parent);
        JsonArray children = Shop.filter(shop.data.getAsJsonArray("categories"), "id_parent", parent);
        int offset = Math.max(0, r.intParam("offset", 0));
        int limit = r.intParam("limit", children.size());
        JsonArray out = new JsonArray();
        for (int i = offset; i < children.size() && i < offset + limit; i++) {
            out.add(categoryView(r, children.get(i).getAsJsonObject(), true));
        }
        return out;
    }

    /** True when the product sits in the category or below it. */
    boolean inCategory(JsonObject p, String categoryId) {
        for (JsonElement c : array(p, "categories")) {
            for (String id = c.getAsString(); id != null && !id.equals("0"); id = str(category(id), "id_parent")) {
                if (id.equals(categoryId)) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonObject products(Req r) {
        String cat = r.param("id_category");
        if (Shop.empty(cat)) {
            return listing(r, p -> true, null);
        }
        JsonObject category = categoryView(r, category(cat), false);
        return listing(r, p -> inCategory(p, cat), category);
    }

    JsonObject search(Req r) {
        String text = r.param("query") == null ? "" : r.param("query").trim().toLowerCase(Locale.ROOT);
        return listing(r, p -> (str(p, "name") + " " + str(p, "description") + " " + str(p, "reference"))
                .toLowerCase(Locale.ROOT).contains(text), null);
    }

    JsonObject manufacturers(Req r) {
        JsonArray all = shop.data.getAsJsonArray("manufacturers");
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("id", str(m, "id"));
            v.addProperty("name", str(m, "name"));
            v.addProperty("image_url", Shop.image(r, str(m, "image")));
            result.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("count", all.size());
        return out;
    }

    JsonObject related(Req r, String id) {
        JsonObject p = shop.product(id);
        JsonArray result = new JsonArray();
        for (JsonObject other : shop.products.values()) {
            boolean listed = array(p, "related").size() > 0 ? array(p, "related").contains(other.get("id"))
                    : !other.equals(p) && str(other, "id_category_default").equals(str(p, "id_category_default"));
            if (listed) {
                result.add(view(r, other, null, null, null));
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** GET home / app_home: the banners and, per widget, the first products of its listing. */
    JsonObject home(Req r) {
        JsonObject home = shop.data.getAsJsonObject("home");
        JsonArray banners = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("image_url", Shop.image(r, str(b, "image")));
            b.remove("image");
            banners.add(b);
        }
        JsonArray widgets = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("widgets")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            String type = str(w, "type");
            String category = str(w, "category");
            java.util.function.Predicate<JsonObject> test = type.equals("new_products") ? p -> bool(p, "new")
                    : type.equals("special_offers") ? p -> num(p, "reduction") > 0 : p -> inCategory(p, category);
            JsonObject info = new JsonObject();
            info.addProperty("category", category);
            info.addProperty("flag", true);
            w.add("info", info);
            w.remove("category");
            JsonArray items = listing(r, test, null).getAsJsonArray("result");
            while (items.size() > HOME_SIZE) {
                items.remove(items.size() - 1);
            }
            w.add("products", items);
            widgets.add(w);
        }
        JsonObject out = new JsonObject();
        out.add("banners", banners);
        out.add("widgets", widgets);
        return out;
    }

    // ─── reviews ──────────────────────────────────────────────────────────────

    JsonObject reviews(Req r) {
        JsonArray list = Shop.filter(shop.reviews, "id_product", shop.product(r.param("id_product")).get("id").getAsString());
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray results = new JsonArray();
        for (int i = list.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && results.size() < PAGE_SIZE; i--) {
            results.add(list.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("count", list.size());
        return out;
    }

    /** POST reviews: the review fields by id; customers always, guests only where the product allows it. */
    JsonObject postReview(Req r) {
        JsonObject p = shop.product(r.param("id_product"));
        if (r.customer == null && !bool(p.getAsJsonObject("booking"), "can_review")) {
            throw new Shop.Fail(400, "Please log in to review this product");
        }
        JsonObject review = new JsonObject();
        for (JsonElement f : shop.data.getAsJsonArray("review_fields")) {
            String key = str(f.getAsJsonObject(), "id");
            if (bool(f.getAsJsonObject(), "required") && Shop.empty(r.param(key))) {
                throw new Shop.Fail(400, "Please fill in: " + str(f.getAsJsonObject(), "label"));
            }
            review.addProperty(key, r.param(key));
        }
        review.addProperty("id", shop.nextId());
        review.addProperty("id_product", str(p, "id"));
        review.addProperty("customer_name", r.customer != null
                ? str(r.customer, "firstname") + " " + str(r.customer, "lastname").charAt(0) + "." : "Guest");
        review.addProperty("grade", (int) num(review, "grade"));
        review.addProperty("date", System.currentTimeMillis());
        shop.reviews.add(review);
        JsonObject out = review.deepCopy();
        out.addProperty("message", "Thank you for your review");
        return out;
    }
}
