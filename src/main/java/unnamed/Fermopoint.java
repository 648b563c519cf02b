/*
 * A Realm object keyed by id with two sets of fields. Name and isFermopoint describe a pickup
 * point, while code, title and amount describe a discount line. Only the latter three have
 * getters.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A pickup point (isFermopoint tells a Fermopoint point from the shop's own ones); the cart summary also carries
 * its discount in this form (code, title, amount).
 */
public class Fermopoint extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private Boolean isFermopoint;
    private String code;
    private String title;
    private String amount;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
