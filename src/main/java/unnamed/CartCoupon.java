package unnamed;

import io.realm.RealmObject;

/**
 * A coupon applied to the cart: its code, name and the discount it gives (and, in the cart summary,
 * a shipping rate row). Rows are stored with the cart that lists them, so they have no key of their own.
 */
public class CartCoupon extends RealmObject {

    private String id;
    private String code;
    private String name;
    private String value;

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
}
