/*
 * Latitude and longitude value whose fields start at 0.0 and have no setters here. Construction
 * calls initialize() when the runtime object also implements InitializableObject. readLatitude and
 * readLongitude go through the overridable getters, so overrides in subclasses take effect.
 */
package unnamed;

public class GeoPoint extends BaseLocation implements LocationAware {
    private double latitude;
    private double longitude;

    public GeoPoint() {
        // Generated subclasses need to be initialized on construction
        if (this instanceof InitializableObject) {
            ((InitializableObject) this).initialize();
        }
    }

    @Override
    public double getLatitude() {
        return this.latitude;
    }

    @Override
    public double getLongitude() {
        return this.longitude;
    }

    public final double readLatitude() {
        return getLatitude();
    }

    public final double readLongitude() {
        return getLongitude();
    }
}
