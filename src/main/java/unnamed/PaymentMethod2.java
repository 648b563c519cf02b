/*
 * A Realm object keyed by id alone; because id is the primary key, the store keeps at most one
 * such object per id.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A payment method the shop offers, as stored by DatabaseHelper.savePaymentMethodsAsync.
 */
public class PaymentMethod2 extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }
}
