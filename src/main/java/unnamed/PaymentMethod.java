/*
 * A Realm object for the cart's chosen payment method: its id, two display texts (title and name)
 * and a sandbox flag, all of them only readable here.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * The payment method chosen in the cart summary.
 */
public class PaymentMethod extends RealmObject {

    private String id;
    private String title;
    private String name;
    /**
     * A primitive flag, so it reads false unless the stored data sets it.
     */
    private boolean sandbox;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
