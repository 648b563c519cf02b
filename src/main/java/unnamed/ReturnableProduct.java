/*
 * A Realm object for one returnable order line, read through getters by ReturnableAdapter. The
 * name and price fill the checkbox label, and the quantity caps the amount that can be chosen.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * An order line that can be sent back: its id, name, price and the quantity still returnable.
 */
public class ReturnableProduct extends RealmObject {

    private String id;
    private String name;
    /**
     * A string, shown as it is inside brackets after the name.
     */
    private String price;
    private int quantity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
