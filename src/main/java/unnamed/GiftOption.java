/*
 * A Realm object without a primary key; available is false unless set, and the promotions list
 * starts empty for a newly built object.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Whether a product can be bought as a gift, with the message about it and its promotions.
 */
public class GiftOption extends RealmObject {

    private String message;
    private RealmList<Promotion> promotions = new RealmList<>();
    private boolean available;

    public String getMessage() {
        return message;
    }

    public RealmList<Promotion> getPromotions() {
        return promotions;
    }

    public boolean isAvailable() {
        return available;
    }
}
