/*
 * Stored in Realm with no primary key; its promotions list starts empty, so a newly built object
 * never gives a null list.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The fidelity message of the cart and the promotions it explains.
 */
public class Fidelity extends RealmObject {

    private String message;
    private RealmList<Promotion> promotions = new RealmList<>();

    public String getMessage() {
        return message;
    }

    public RealmList<Promotion> getPromotions() {
        return promotions;
    }
}
