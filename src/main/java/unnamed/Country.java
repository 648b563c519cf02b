/*
 * Realm-stored state keyed by id. idCountry has no getter, so code outside this class reads only
 * id and name.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A state or province of a country (DatabaseHelper's name), linked to its Region by idCountry.
 */
public class Country extends RealmObject {

    @PrimaryKey
    private String id;
    private String idCountry;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
