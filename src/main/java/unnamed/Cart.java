/*
 * Realm row holding the cart as the shop sends it. Getters expose each part, and only the two
 * address ids can be changed locally. getCartId and getProducts return the same id and line list
 * as getId and getItems.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The customer's cart as the shop returns it: lines, coupons, totals, addresses and checkout state. One row is
 * kept.
 */
public class Cart extends RealmObject {

    @PrimaryKey
    private String id;
    private String checkoutId;
    private String total;
    private String shippingAddressId;
    private String billingAddressId;
    private boolean virtual;
    private String paymentToken;
    private CheckoutInfo checkoutInfo;
    private Fidelity fidelity;
    private ShippingOption shippingOption;
    /**
     * Every list starts empty, so a Cart built in code answers getItems().size() with 0 instead of
     * failing; CartBadge.updateCart counts these lines.
     */
    private RealmList<String> errors = new RealmList<>();
    /**
     * getItems and getProducts return this same list object, so a change made through one shows
     * through the other.
     */
    private RealmList<CartItem2> items = new RealmList<>();
    private RealmList<CartCoupon> coupons = new RealmList<>();
    private String amazonPay;
    private RealmList<String> warnings = new RealmList<>();

    public String getId() {
        return id;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getTotal() {
        return total;
    }

    public String getShippingAddressId() {
        return shippingAddressId;
    }

    /**
     * Changes only this object; for a managed Realm row the change must happen inside a write
     * transaction, as Realm requires.
     */
    public void setShippingAddressId(String shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public String getBillingAddressId() {
        return billingAddressId;
    }

    public void setBillingAddressId(String billingAddressId) {
        this.billingAddressId = billingAddressId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public CheckoutInfo getCheckoutInfo() {
        return checkoutInfo;
    }

    public Fidelity getFidelity() {
        return fidelity;
    }

    public ShippingOption getShippingOption() {
        return shippingOption;
    }

    public RealmList<String> getErrors() {
        return errors;
    }

    public RealmList<CartItem2> getItems() {
        return items;
    }

    public RealmList<CartCoupon> getCoupons() {
        return coupons;
    }

    public String getAmazonPay() {
        return amazonPay;
    }

    public RealmList<String> getWarnings() {
        return warnings;
    }

    /** The same id under the name the cart screen uses. */
    public String getCartId() {
        return id;
    }

    /** The cart lines under DatabaseHelper's name. */
    public RealmList<CartItem2> getProducts() {
        return items;
    }
}
