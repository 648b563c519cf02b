// Stand-in for the Shopify Buy SDK (Storefront): the shop's Storefront API as an in-memory store, seeded from stubs/shopify/store.json.
package com.shopify.buy3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.joda.time.DateTime;

/**
 * The shop: customers with their passwords, access tokens, addresses and orders; products with variants; collections of
 * products. Checkouts are paid on their web page, which the shop-server stand-in serves. Every call answers on the
 * client's own thread, as the SDK's calls do, with the result or with why the shop refused the request.
 */
public final class StorefrontClient {

    public interface Callback<T> {
        void onResponse(T result);

        void onFailure(String message);
    }

    /** The seed data, by its path from the project root. */
    private static final String DATA_FILE = "stubs/shopify/store.json";

    private static StorefrontClient instance;

    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread storeThread = new Thread(task, "storefront");
        storeThread.setDaemon(true);
        return storeThread;
    });
    private String checkoutUrl;
    /** Country names by ISO code: the countries the shop ships to. */
    private Map<String, String> countries;
    private final List<Storefront.Customer> customers = new ArrayList<>();
    /** Passwords by customer id. */
    private final Map<String, String> passwords = new HashMap<>();
    /** The customer each access token was given to. */
    private final Map<String, Storefront.Customer> tokens = new HashMap<>();
    private List<Storefront.Product> products;
    private List<StoredCollection> collections;
    private int lastId = 1000;
    /** What paying each checkout not yet paid does, by the token in its web address: the order it makes. */
    private final Map<String, Supplier<Storefront.Order>> checkouts = new HashMap<>();

    /** A collection as the shop keeps it: its products by id, in the collection's own order. */
    private static final class StoredCollection {
        String id;
        String title;
        List<String> productIds;
    }

    /** Why the shop refused a request; the caller hears the message. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public static synchronized StorefrontClient getInstance() {
        if (instance == null) {
            instance = new StorefrontClient();
        }
        return instance;
    }

    private StorefrontClient() {
        seed();
    }

    /** Back to the seed data once the requests already made are answered (tests call it before each test). */
    public void reset() {
        run(this::seed);
    }

    /** For tests: the shop without collections (until reset). */
    public void removeCollections() {
        run(collections::clear);
    }

    /** Returns once every request made so far has been answered. */
    public void awaitIdle() {
        run(() -> { });
    }

    private void run(Runnable task) {
        try {
            thread.submit(task).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seed() {
        customers.clear();
        passwords.clear();
        tokens.clear();
        checkouts.clear();
        lastId = 1000;
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Gson gson = new Gson();
        checkoutUrl = data.get("checkoutUrl").getAsString();
        countries = gson.fromJson(data.get("countries"), new TypeToken<Map<String, String>>() { }.getType());
        for (JsonElement element : data.getAsJsonArray("customers")) {
            Storefront.Customer customer = gson.fromJson(element, Storefront.Customer.class);
            customers.add(customer);
            passwords.put(customer.getId(), element.getAsJsonObject().get("password").getAsString());
        }
        products = gson.fromJson(data.get("products"), new TypeToken<List<Storefront.Product>>() { }.getType());
        for (Storefront.Product product : products) {
            for (Storefront.ProductVariant variant : product.getVariants()) {
                variant.setProduct(product);
            }
        }
        collections = gson.fromJson(data.get("collections"), new TypeToken<List<StoredCollection>>() { }.getType());
    }

    /** Runs the request on the client's thread, then answers its result or its refusal. */
    private <T> void answer(Callback<T> callback, Supplier<T> request) {
        thread.execute(() -> {
            T result;
            try {
                result = request.get();
            } catch (Refusal refusal) {
                // Every refusal, such as a wrong password or an email already taken, arrives
                // through onFailure here. The Storefront API reports such input problems as user
                // errors inside a normal response to a mutation.
                callback.onFailure(refusal.getMessage());
                return;
            }
            callback.onResponse(result);
        });
    }

    private String newId(String type) {
        lastId++;
        return "gid://shopify/" + type + "/" + lastId;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private Storefront.Customer customerByEmail(String email) {
        for (Storefront.Customer customer : customers) {
            if (customer.getEmail().equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    private Storefront.Customer customerOf(String accessToken) {
        Storefront.Customer customer = tokens.get(accessToken);
        if (customer == null) {
            throw new Refusal("Invalid customer access token");
        }
        return customer;
    }

    private Storefront.MailingAddress addressOf(Storefront.Customer customer, String id) {
        for (Storefront.MailingAddress address : customer.getAddresses()) {
            if (address.getId().equals(id)) {
                return address;
            }
        }
        throw new Refusal("Address not found: " + id);
    }

    private Storefront.Product productById(String id) {
        for (Storefront.Product product : products) {
            if (product.getId().equals(id)) {
                return product;
            }
        }
        return null;
    }

    private Storefront.ProductVariant variantById(String id) {
        for (Storefront.Product product : products) {
            for (Storefront.ProductVariant variant : product.getVariants()) {
                if (variant.getId().equals(id)) {
                    return variant;
                }
            }
        }
        throw new Refusal("Unknown product variant: " + id);
    }

    /** Copies the given (non-null) fields of an address onto a stored one; the country code names the country. */
    private void copyAddress(Storefront.MailingAddress from, Storefront.MailingAddress to) {
        if (from.getCountryCode() != null) {
            String country = countries.get(from.getCountryCode());
            if (country == null) {
                throw new Refusal("Unknown country code: " + from.getCountryCode());
            }
            to.setCountryCode(from.getCountryCode()).setCountry(country);
        }
        if (from.getFirstName() != null) to.setFirstName(from.getFirstName());
        if (from.getLastName() != null) to.setLastName(from.getLastName());
        if (from.getCompany() != null) to.setCompany(from.getCompany());
        if (from.getAddress1() != null) to.setAddress1(from.getAddress1());
        if (from.getAddress2() != null) to.setAddress2(from.getAddress2());
        if (from.getCity() != null) to.setCity(from.getCity());
        if (from.getProvince() != null) to.setProvince(from.getProvince());
        if (from.getZip() != null) to.setZip(from.getZip());
        if (from.getPhone() != null) to.setPhone(from.getPhone());
    }

    /** Up to first items after the one whose cursor (its id) is after; null after starts at the beginning. */
    private static <T> Storefront.Connection<Storefront.Edge<T>> page(List<T> items, List<String> ids, int first, String after) {
        // There is no upper bound on first here, while the Storefront API refuses to return more
        // than 250 items per page.
        if (first <= 0) {
            throw new Refusal("first must be positive");
        }
        int start = 0;
        if (after != null) {
            start = ids.indexOf(after) + 1;
            if (start == 0) {
                throw new Refusal("Unknown cursor: " + after);
            }
        }
        int end = Math.min(items.size(), start + first);
        List<Storefront.Edge<T>> edges = new ArrayList<>();
        for (int i = start; i < end; i++) {
            // Each edge's cursor is the item's id. The Storefront API's cursors are opaque
            // strings, so there an id cannot be passed as after.
            edges.add(new Storefront.Edge<>(ids.get(i), items.get(i)));
        }
        return new Storefront.Connection<>(edges);
    }

    private static Storefront.Connection<Storefront.Edge<Storefront.Product>> productPage(
            List<Storefront.Product> items, int first, String after) {
        List<String> ids = new ArrayList<>();
        for (Storefront.Product product : items) {
            ids.add(product.getId());
        }
        return page(items, ids, first, after);
    }

    private static BigDecimal lowestPrice(Storefront.Product product) {
        BigDecimal lowest = null;
        for (Storefront.ProductVariant variant : product.getVariants()) {
            BigDecimal price = new BigDecimal(variant.getPrice().getAmount());
            if (lowest == null || price.compareTo(lowest) < 0) {
                lowest = price;
            }
        }
        return lowest;
    }

    /** Sorted by the key (a ProductSortKeys name; null keeps the given order), then reversed if asked. */
    private static List<Storefront.Product> sorted(List<Storefront.Product> items, String sortKey, boolean reverse) {
        List<Storefront.Product> result = new ArrayList<>(items);
        if (sortKey != null) {
            Storefront.ProductSortKeys key;
            try {
                key = Storefront.ProductSortKeys.valueOf(sortKey);
            } catch (IllegalArgumentException e) {
                throw new Refusal("Unknown sort key: " + sortKey);
            }
            switch (key) {
                case TITLE:
                    result.sort(Comparator.comparing(Storefront.Product::getTitle, String.CASE_INSENSITIVE_ORDER));
                    break;
                case PRICE:
                    result.sort(Comparator.comparing(StorefrontClient::lowestPrice));
                    break;
                default:
                    result.sort(Comparator.comparing(Storefront.Product::getCreatedAt));
                    break;
            }
        }
        if (reverse) {
            Collections.reverse(result);
        }
        return result;
    }

    public void customerCreate(String firstName, String lastName, String email, String password, String phone,
            boolean acceptsMarketing, Callback<Storefront.Customer> callback) {
        answer(callback, () -> {
            if (isBlank(email) || isBlank(password)) {
                throw new Refusal("Email and password are required");
            }
            if (customerByEmail(email) != null) {
                throw new Refusal("An account with this email already exists");
            }
            Storefront.Customer customer = new Storefront.Customer().setId(newId("Customer")).setEmail(email)
                    .setFirstName(firstName).setLastName(lastName).setPhone(phone).setAcceptsMarketing(acceptsMarketing);
            customers.add(customer);
            passwords.put(customer.getId(), password);
            return customer;
        });
    }

    /** Logs a customer in: a new access token for the right email and password. */
    public void customerAccessTokenCreate(String email, String password, Callback<Storefront.CustomerAccessToken> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = email == null ? null : customerByEmail(email);
            if (customer == null || !passwords.get(customer.getId()).equals(password)) {
                throw new Refusal("Wrong email or password");
            }
            // Tokens made here never expire; they stay valid until reset clears them. The shop's
            // customer access tokens expire.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, customer);
            return new Storefront.CustomerAccessToken(token);
        });
    }

    /** Asks for a password reset mail; answers the customer's email. */
    public void customerRecover(String email, Callback<String> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = email == null ? null : customerByEmail(email);
            if (customer == null) {
                throw new Refusal("No account with this email");
            }
            return customer.getEmail();
        });
    }

    public void customer(String accessToken, Callback<Storefront.Customer> callback) {
        answer(callback, () -> customerOf(accessToken));
    }

    /** Changes the given (non-null) fields of the token's customer. */
    public void customerUpdate(String accessToken, String firstName, String lastName, String phone, String password,
            Callback<Storefront.Customer> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = customerOf(accessToken);
            if (password != null && isBlank(password)) {
                throw new Refusal("The password cannot be blank");
            }
            if (firstName != null) customer.setFirstName(firstName);
            if (lastName != null) customer.setLastName(lastName);
            if (phone != null) customer.setPhone(phone);
            // Access tokens given out earlier stay valid after a password change here. The
            // Storefront API's customerUpdate instead invalidates the customer's earlier tokens
            // and answers a new one.
            if (password != null) passwords.put(customer.getId(), password);
            return customer;
        });
    }

    public void customerAddressCreate(String accessToken, Storefront.MailingAddress address,
            Callback<Storefront.MailingAddress> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = customerOf(accessToken);
            Storefront.MailingAddress created = new Storefront.MailingAddress().setId(newId("MailingAddress"));
            copyAddress(address, created);
            customer.getAddresses().add(created);
            return created;
        });
    }

    public void customerAddressUpdate(String accessToken, String id, Storefront.MailingAddress address,
            Callback<Storefront.MailingAddress> callback) {
        answer(callback, () -> {
            Storefront.MailingAddress stored = addressOf(customerOf(accessToken), id);
            copyAddress(address, stored);
            return stored;
        });
    }

    /** Answers the deleted address's id. */
    public void customerAddressDelete(String accessToken, String id, Callback<String> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = customerOf(accessToken);
            customer.getAddresses().remove(addressOf(customer, id));
            return id;
        });
    }

    /** A page of the shop's collections (without their products). */
    public void collections(int first, String after,
            Callback<Storefront.Connection<Storefront.Edge<Storefront.Collection>>> callback) {
        answer(callback, () -> {
            List<Storefront.Collection> items = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (StoredCollection stored : collections) {
                items.add(new Storefront.Collection(stored.id, stored.title, null));
                ids.add(stored.id);
            }
            return page(items, ids, first, after);
        });
    }

    /** A collection with one page of its products, sorted by sortKey (null: the collection's order). */
    public void collectionProducts(String collectionId, int first, String after, String sortKey, boolean reverse,
            Callback<Storefront.Collection> callback) {
        answer(callback, () -> {
            for (StoredCollection stored : collections) {
                if (stored.id.equals(collectionId)) {
                    List<Storefront.Product> items = new ArrayList<>();
                    for (String productId : stored.productIds) {
                        items.add(productById(productId));
                    }
                    return new Storefront.Collection(stored.id, stored.title,
                            productPage(sorted(items, sortKey, reverse), first, after));
                }
            }
            throw new Refusal("Unknown collection: " + collectionId);
        });
    }

    /** A page of the products whose title or description holds query (any case; null or empty: all). */
    public void products(int first, String after, String query, String sortKey, boolean reverse,
            Callback<Storefront.Connection<Storefront.Edge<Storefront.Product>>> callback) {
        answer(callback, () -> {
            List<Storefront.Product> items = new ArrayList<>();
            String text = query == null ? "" : query.toLowerCase(Locale.ROOT);
            for (Storefront.Product product : products) {
                String description = product.getDescription() == null ? "" : product.getDescription();
                // This is a plain substring match on title and description, ignoring case. The
                // Storefront API's query argument is read as its search syntax, with field
                // filters, rather than as a substring.
                if (product.getTitle().toLowerCase(Locale.ROOT).contains(text)
                        || description.toLowerCase(Locale.ROOT).contains(text)) {
                    items.add(product);
                }
            }
            return productPage(sorted(items, sortKey, reverse), first, after);
        });
    }

    public void product(String id, Callback<Storefront.Product> callback) {
        answer(callback, () -> {
            Storefront.Product product = productById(id);
            if (product == null) {
                throw new Refusal("Unknown product: " + id);
            }
            return product;
        });
    }

    /** The products with these ids, in their order; unknown ids are left out. */
    public void productsByIds(List<String> ids, Callback<List<Storefront.Product>> callback) {
        answer(callback, () -> {
            List<Storefront.Product> found = new ArrayList<>();
            for (String id : ids) {
                Storefront.Product product = productById(id);
                if (product != null) {
                    found.add(product);
                }
            }
            return found;
        });
    }

    /**
     * A checkout of the line items for the token's customer, shipped to one of the customer's addresses: every
     * variant must be for sale in the quantity asked. The customer pays on its web page (see checkoutComplete).
     */
    public void checkoutCreate(String accessToken, List<Storefront.CheckoutLineItemInput> lineItems,
            String shippingAddressId, Callback<Storefront.Checkout> callback) {
        answer(callback, () -> {
            Storefront.Customer customer = customerOf(accessToken);
            Storefront.MailingAddress address = addressOf(customer, shippingAddressId);
            if (lineItems.isEmpty()) {
                throw new Refusal("The checkout has no line items");
            }
            BigDecimal total = BigDecimal.ZERO;
            Storefront.CurrencyCode currency = null;
            for (Storefront.CheckoutLineItemInput line : lineItems) {
                Storefront.ProductVariant variant = variantById(line.getVariantId());
                if (line.getQuantity() <= 0 || !variant.isAvailableForSale()
                        || line.getQuantity() > variant.getQuantityAvailable()) {
                    throw new Refusal("Not available in this quantity: " + variant.getProduct().getTitle());
                }
                total = total.add(new BigDecimal(variant.getPrice().getAmount()).multiply(BigDecimal.valueOf(line.getQuantity())));
                currency = variant.getPrice().getCurrencyCode();
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            Storefront.MoneyV2 price = new Storefront.MoneyV2(total.toPlainString(), currency);
            checkouts.put(token, () -> order(customer, address, lineItems, price, checkoutUrl + token + "/thank_you"));
            return new Storefront.Checkout("gid://shopify/Checkout/" + token, checkoutUrl + token, price);
        });
    }

    /** Pays the checkout whose web address ends in token (once): answers the customer's new order. */
    public void checkoutComplete(String token, Callback<Storefront.Order> callback) {
        answer(callback, () -> {
            Supplier<Storefront.Order> payment = checkouts.get(token);
            if (payment == null) {
                throw new Refusal("No checkout to pay: " + token);
            }
            Storefront.Order order = payment.get();
            checkouts.remove(token);
            return order;
        });
    }

    /** The paid order of the line items, their stock taken, kept among the customer's orders. */
    private Storefront.Order order(Storefront.Customer customer, Storefront.MailingAddress address,
            List<Storefront.CheckoutLineItemInput> lineItems, Storefront.MoneyV2 total, String statusUrl) {
        for (Storefront.CheckoutLineItemInput line : lineItems) {
            Storefront.ProductVariant variant = variantById(line.getVariantId());
            if (line.getQuantity() > variant.getQuantityAvailable()) {
                throw new Refusal("Not available in this quantity: " + variant.getProduct().getTitle());
            }
        }
        List<Storefront.OrderLineItemEdge> edges = new ArrayList<>();
        for (Storefront.CheckoutLineItemInput line : lineItems) {
            Storefront.ProductVariant variant = variantById(line.getVariantId());
            variant.setQuantityAvailable(variant.getQuantityAvailable() - line.getQuantity());
            edges.add(new Storefront.OrderLineItemEdge(variant.getId(), new Storefront.OrderLineItem(variant.getProduct().getTitle(), variant, line.getQuantity())));
        }
        // Shipping is always 0.00 here and the subtotal equals the total, so no taxes or shipping
        // charges ever show up on these orders, unlike the shop's real orders.
        Storefront.Order order = new Storefront.Order(newId("Order"), statusUrl, customer.getEmail(), lastId, total, total,
                new Storefront.MoneyV2("0.00", total.getCurrencyCode()), address, DateTime.now(),
                Storefront.OrderFinancialStatus.PAID, new Storefront.Connection<>(edges));
        customer.getOrders().add(order);
        return order;
    }
}
