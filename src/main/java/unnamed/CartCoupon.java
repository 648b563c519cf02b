/*
 * Realm row with the display fields of a coupon or of a shipping rate. Nothing here sets them;
 * they come from stored or parsed data and are read through getters.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * A coupon applied to the cart: its code, name and the discount it gives (and, in the cart summary,
 * a shipping rate row: its name and price label). Rows are stored with the cart that lists them, so they
 * have no key of their own.
 */
public class CartCoupon extends RealmObject {

    private String id;
    private String code;
    private String name;
    private String value;
    private String priceLabel;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** A shipping rate's price, formatted by the shop. */
    public String getPriceLabel() {
        return priceLabel;
    }
}
