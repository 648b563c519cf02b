/*
 * The id is its Realm primary key, which is why setId is public: the id can be filled in before
 * the value is saved.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One value of a facet; DatabaseHelper gives it an id when the payload has none.
 */
public class FacetValue extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
