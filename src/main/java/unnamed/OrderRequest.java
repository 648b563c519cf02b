/*
 * Holds one pickup point as a read-only value; the one-letter field names are the keys themselves,
 * and the getters give them readable names.
 */
package unnamed;

/**
 * A Fermopoint pickup point as the fermopoints call lists it (short keys: id, t type, n name, p postcode,
 * s state, lt/ln position, c city, r radius, d distance, a details); the chosen one is sent back the same way.
 */
public class OrderRequest {

    private String id;
    private String t;
    private String n;
    private String p;
    private String s;
    /**
     * Coordinates, radius and distance are boxed, so each getter can return null, and unboxing
     * that null into a double throws.
     */
    private Double lt;
    private Double ln;
    private String c;
    private Double r;
    private Double d;
    private PointDetails a;

    public String getId() {
        return id;
    }

    public String getType() {
        return t;
    }

    public String getName() {
        return n;
    }

    public String getPostcode() {
        return p;
    }

    public String getState() {
        return s;
    }

    public Double getLatitude() {
        return lt;
    }

    public Double getLongitude() {
        return ln;
    }

    public String getCity() {
        return c;
    }

    public Double getRadius() {
        return r;
    }

    public Double getDistance() {
        return d;
    }

    public PointDetails getDetails() {
        return a;
    }
}
