package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A coupon applied to the cart (and, in the cart summary, a shipping rate row).
 */
public class CartCoupon extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String priceLabel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** A shipping rate's price, formatted by the shop. */
    public String getPriceLabel() {
        return priceLabel;
    }
}
