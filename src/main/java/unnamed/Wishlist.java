/*
 * A Realm-stored wishlist keyed by a string id, whose product list starts empty and is returned by
 * reference, so changes made through the getter change the stored list.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The customer's wishlist: the products in it.
 */
public class Wishlist extends RealmObject {

    @PrimaryKey
    private String id;
    private RealmList<Product> products = new RealmList<>();

    public RealmList<Product> getProducts() {
        return products;
    }
}
