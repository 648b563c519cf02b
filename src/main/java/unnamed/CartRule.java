package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A voucher (cart rule) of the customer; code is empty for rules applied without one.
 */
public class CartRule extends RealmObject {

    @PrimaryKey
    private int idCartRule;
    private String code;

    public int getIdCartRule() {
        return idCartRule;
    }
}
