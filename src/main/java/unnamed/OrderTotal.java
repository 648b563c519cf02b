/*
 * A Realm object holding one label and value pair of an order's totals; both are text and can only
 * be read here.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * One total row of an order: its label and the amount as the shop formats it.
 */
public class OrderTotal extends RealmObject {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
