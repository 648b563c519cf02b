/*
 * A Realm row for one store, looked up by its id, which is the primary key, so there is at most
 * one row per id. Name, address and coordinates have only getters, so code reads them but never
 * changes them.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One of the shop's stores, with its place on the map.
 */
public class Store extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
