/*
 * Realm row with the parts of the checkout summary, each read through a getter; nothing here
 * changes them. The lists start empty, so a summary built in code gives empty lists instead of
 * null. The shipping rates reuse the CartCoupon shape and are read by name and priceLabel.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The checkout summary of the cart: its lines, totals, addresses, discount, shipping rates and payment method. One
 * row is kept.
 */
public class CartSummary extends RealmObject {

    @PrimaryKey
    private String id;
    private boolean virtual;
    /**
     * The totals are a nested Realm object, stored as a link to its own row rather than copied
     * into this one.
     */
    private CartTotals totals;
    private String checkoutId;
    private SavedAddress shippingAddress;
    private SavedAddress billingAddress;
    private Fermopoint promo;
    private RealmList<CartCoupon> shippingRates = new RealmList<>();
    private PaymentMethod paymentMethod;
    private RealmList<CartItem2> products = new RealmList<>();
    private String currencyCode;

    public boolean isVirtual() {
        return virtual;
    }

    public CartTotals getTotals() {
        return totals;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public SavedAddress getShippingAddress() {
        return shippingAddress;
    }

    public SavedAddress getBillingAddress() {
        return billingAddress;
    }

    public Fermopoint getPromo() {
        return promo;
    }

    public RealmList<CartCoupon> getShippingRates() {
        return shippingRates;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public RealmList<CartItem2> getProducts() {
        return products;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
