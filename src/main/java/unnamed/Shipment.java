/*
 * A Realm-stored row whose id is the primary key, so no two stored rows can share an id. Its
 * values are only read back through getters.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the customer's reward-points history.
 */
public class Shipment extends RealmObject {

    @PrimaryKey
    private String id;
    private long points;
    private String description;
    private long date;

    public String getId() {
        return id;
    }

    /** Points earned (positive) or spent (negative). */
    public long getPoints() {
        return points;
    }

    public String getDescription() {
        return description;
    }

    public long getDate() {
        return date;
    }
}
