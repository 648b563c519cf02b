/*
 * A Realm-stored object carrying only the option's name, read through getName.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * The shipping option chosen for the cart.
 */
public class ShippingOption extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }
}
