package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A coupon applied to the cart (and, in the cart summary, a shipping rate row).
 */
public class CartCoupon extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }
}
