// Stand-in for the Shopify Buy SDK (Storefront): the shop's model types, with readable member names; StorefrontClient answers with them.
package com.shopify.buy3;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class Storefront {

    private Storefront() {
    }

    /**
     * Only two codes here; the SDK's CurrencyCode lists the ISO currency codes and adds
     * UNKNOWN_VALUE for codes it does not know.
     */
    public enum CurrencyCode { EUR, USD }

    public enum OrderFinancialStatus { PENDING, AUTHORIZED, PARTIALLY_PAID, PAID, PARTIALLY_REFUNDED, REFUNDED, VOIDED }

    /** The orders a product list can be sorted by; without one, the shop's (or the collection's) own order. */
    public enum ProductSortKeys { TITLE, PRICE, CREATED_AT }

    public static class MoneyV2 {
        private String amount;
        private CurrencyCode currencyCode;

        public MoneyV2(String amount, CurrencyCode currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        public String getAmount() { return amount; }
        public CurrencyCode getCurrencyCode() { return currencyCode; }
    }

    /** One item of a page, with the cursor that the next page starts after. */
    public static class Edge<T> {
        private final String cursor;
        private final T node;

        public Edge(String cursor, T node) {
            this.cursor = cursor;
            this.node = node;
        }

        public String getCursor() { return cursor; }
        public T getNode() { return node; }
    }

    /** A page of edges. */
    public static class Connection<E> {
        /**
         * This holds only the edges. The SDK's connection types also carry a PageInfo with
         * hasNextPage, so here a caller cannot tell from a page whether another one follows.
         */
        private final List<E> edges;

        public Connection(List<E> edges) {
            this.edges = edges;
        }

        public List<E> getEdges() { return edges; }
    }

    /** A postal address: a customer's, or one given to be saved (then without id and country name). */
    public static class MailingAddress {
        private String id;
        private String firstName;
        private String lastName;
        private String company;
        private String address1;
        private String address2;
        private String city;
        private String province;
        private String country;
        private String countryCode;
        private String zip;
        private String phone;

        public String getId() { return id; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getCompany() { return company; }
        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getCity() { return city; }
        public String getProvince() { return province; }
        public String getCountry() { return country; }
        public String getCountryCode() { return countryCode; }
        public String getZip() { return zip; }
        public String getPhone() { return phone; }

        public MailingAddress setId(String id) { this.id = id; return this; }
        public MailingAddress setFirstName(String firstName) { this.firstName = firstName; return this; }
        public MailingAddress setLastName(String lastName) { this.lastName = lastName; return this; }
        public MailingAddress setCompany(String company) { this.company = company; return this; }
        public MailingAddress setAddress1(String address1) { this.address1 = address1; return this; }
        public MailingAddress setAddress2(String address2) { this.address2 = address2; return this; }
        public MailingAddress setCity(String city) { this.city = city; return this; }
        public MailingAddress setProvince(String province) { this.province = province; return this; }
        public MailingAddress setCountry(String country) { this.country = country; return this; }
        public MailingAddress setCountryCode(String countryCode) { this.countryCode = countryCode; return this; }
        public MailingAddress setZip(String zip) { this.zip = zip; return this; }
        public MailingAddress setPhone(String phone) { this.phone = phone; return this; }
    }

    public static class Customer {
        private String id;
        private String email;
        private String firstName;
        private String lastName;
        private String phone;
        private boolean acceptsMarketing;
        private List<MailingAddress> addresses = new ArrayList<>();
        private List<Order> orders = new ArrayList<>();

        public String getId() { return id; }
        public String getEmail() { return email; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getPhone() { return phone; }
        public List<MailingAddress> getAddresses() { return addresses; }
        public List<Order> getOrders() { return orders; }

        Customer setId(String id) { this.id = id; return this; }
        Customer setEmail(String email) { this.email = email; return this; }
        Customer setFirstName(String firstName) { this.firstName = firstName; return this; }
        Customer setLastName(String lastName) { this.lastName = lastName; return this; }
        Customer setPhone(String phone) { this.phone = phone; return this; }
        Customer setAcceptsMarketing(boolean acceptsMarketing) { this.acceptsMarketing = acceptsMarketing; return this; }
    }

    public static class CustomerAccessToken {
        /**
         * This holds only the token. The SDK's CustomerAccessToken also gives an expiresAt,
         * because the shop's tokens expire.
         */
        private final String accessToken;

        public CustomerAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() { return accessToken; }
    }

    public static class ProductVariant {
        private String id;
        private String title;
        private MoneyV2 price;
        private boolean availableForSale;
        private int quantityAvailable;
        private transient Product product;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public MoneyV2 getPrice() { return price; }
        public boolean isAvailableForSale() { return availableForSale; }
        public int getQuantityAvailable() { return quantityAvailable; }
        public Product getProduct() { return product; }

        public void setPrice(MoneyV2 price) { this.price = price; }
        void setQuantityAvailable(int quantityAvailable) { this.quantityAvailable = quantityAvailable; }
        void setProduct(Product product) { this.product = product; }
    }

    public static class Product {
        private String id;
        private String title;
        private String description;
        private String createdAt;
        /**
         * Images are a plain list of strings here, where the SDK's Product gives them as a
         * connection of Image edges.
         */
        private List<String> images = new ArrayList<>();
        private List<ProductVariant> variants = new ArrayList<>();

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getCreatedAt() { return createdAt; }
        public List<String> getImages() { return images; }
        public List<ProductVariant> getVariants() { return variants; }

        /** For sale while one of its variants is. */
        public boolean isAvailableForSale() {
            for (ProductVariant variant : variants) {
                if (variant.isAvailableForSale()) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A collection; as answered by StorefrontClient.collectionProducts, with one page of its products. */
    public static class Collection {
        private final String id;
        private final String title;
        private final Connection<Edge<Product>> products;

        public Collection(String id, String title, Connection<Edge<Product>> products) {
            this.id = id;
            this.title = title;
            this.products = products;
        }

        public String getId() { return id; }
        public String getTitle() { return title; }
        public Connection<Edge<Product>> getProducts() { return products; }
    }

    public static class CheckoutLineItemInput {
        private final String variantId;
        private final int quantity;

        /**
         * This constructor takes the variant id first and as a String. The SDK's
         * CheckoutLineItemInput constructor takes the quantity first and the variant id as an ID.
         */
        public CheckoutLineItemInput(String variantId, int quantity) {
            this.variantId = variantId;
            this.quantity = quantity;
        }

        public String getVariantId() { return variantId; }
        public int getQuantity() { return quantity; }
    }

    /** A checkout the customer completes on the shop's web page at webUrl. */
    public static class Checkout {
        private final String id;
        private final String webUrl;
        private final MoneyV2 totalPrice;

        public Checkout(String id, String webUrl, MoneyV2 totalPrice) {
            this.id = id;
            this.webUrl = webUrl;
            this.totalPrice = totalPrice;
        }

        public String getId() { return id; }
        public String getWebUrl() { return webUrl; }
        public MoneyV2 getTotalPrice() { return totalPrice; }
    }

    public static class OrderLineItem {
        private final String title;
        private final ProductVariant variant;
        private final Integer quantity;

        public OrderLineItem(String title, ProductVariant variant, Integer quantity) {
            this.title = title;
            this.variant = variant;
            this.quantity = quantity;
        }

        public String getTitle() { return title; }
        /** The quantity ordered. */
        public Integer getQuantity() { return quantity; }
        /** Null when the variant no longer exists. */
        public ProductVariant getVariant() { return variant; }
    }

    public static class OrderLineItemEdge extends Edge<OrderLineItem> {
        public OrderLineItemEdge(String cursor, OrderLineItem node) {
            super(cursor, node);
        }
    }

    public static class Order {
        private final String id;
        private final String customerUrl;
        private final String email;
        private final Integer orderNumber;
        private final MoneyV2 totalPrice;
        private final MoneyV2 subtotalPrice;
        private final MoneyV2 totalShippingPrice;
        private final MailingAddress shippingAddress;
        private final DateTime processedAt;
        private final OrderFinancialStatus financialStatus;
        private final Connection<OrderLineItemEdge> lineItems;

        public Order(String id, String customerUrl, String email, Integer orderNumber, MoneyV2 totalPrice,
                MoneyV2 subtotalPrice, MoneyV2 totalShippingPrice, MailingAddress shippingAddress, DateTime processedAt,
                OrderFinancialStatus financialStatus, Connection<OrderLineItemEdge> lineItems) {
            this.id = id;
            this.customerUrl = customerUrl;
            this.email = email;
            this.orderNumber = orderNumber;
            this.totalPrice = totalPrice;
            this.subtotalPrice = subtotalPrice;
            this.totalShippingPrice = totalShippingPrice;
            this.shippingAddress = shippingAddress;
            this.processedAt = processedAt;
            this.financialStatus = financialStatus;
            this.lineItems = lineItems;
        }

        public String getId() { return id; }
        public String getCustomerUrl() { return customerUrl; }
        public String getEmail() { return email; }
        public Integer getOrderNumber() { return orderNumber; }
        public MoneyV2 getTotalPrice() { return totalPrice; }
        public MoneyV2 getSubtotalPrice() { return subtotalPrice; }
        public MoneyV2 getTotalShippingPrice() { return totalShippingPrice; }
        public MailingAddress getShippingAddress() { return shippingAddress; }
        public DateTime getProcessedAt() { return processedAt; }
        public OrderFinancialStatus getFinancialStatus() { return financialStatus; }
        public Connection<OrderLineItemEdge> getLineItems() { return lineItems; }
    }
}
