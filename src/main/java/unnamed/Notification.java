package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notification sent to the customer.
 */
public class Notification extends RealmObject {

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }
}
