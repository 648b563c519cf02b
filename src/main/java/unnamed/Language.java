/*
 * A Realm-stored language record keyed by its unique id, readable only through a getter.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A language the shop offers.
 */
public class Language extends RealmObject {

    @PrimaryKey
    private String idLang;

    public String getIdLang() {
        return idLang;
    }
}
