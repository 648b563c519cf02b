/*
 * A Realm object holding only a display name; Product keeps these in its attributes list.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * One attribute of a product, shown by name on the product page.
 */
public class ProductAttribute extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }
}
