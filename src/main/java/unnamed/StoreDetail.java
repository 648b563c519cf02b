/*
 * A Realm row keyed by id that holds only a link to its Store, with no accessors.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A detail row of a store, found through its store link.
 */
public class StoreDetail extends RealmObject {

    @PrimaryKey
    private String id;
    private Store store;


}
