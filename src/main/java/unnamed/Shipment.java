package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the customer's reward-points history.
 */
public class Shipment extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }
}
