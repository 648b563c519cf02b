/*
 * Realm row for a cart rule stored under its numeric id, read only through getters.
 */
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
    private String name;
    private String description;
    private String value;

    public int getIdCartRule() {
        return idCartRule;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** The reduction as the shop words it ("10%", "5.00 EUR", "Free shipping"). */
    public String getValue() {
        return value;
    }
}
