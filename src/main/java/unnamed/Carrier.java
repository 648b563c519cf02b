/*
 * Realm row for a pickup point, read through short accessors named after its fields; distance has
 * no accessor here.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A carrier's pickup point near the customer, shown on the pickup map and list; the list runs by distance.
 */
public class Carrier extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Boxed, so a point without a computed distance holds null rather than 0.
     */
    private Double distance;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }
}
