/*
 * A Realm object with a display label and a double step, for example an increment of 0.25 for
 * quarter units.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * The unit a product is sold in and the step its quantity moves by.
 */
public class QuantityUnit extends RealmObject {

    private String label;
    private double increment;

    public String getLabel() {
        return label;
    }

    public double getIncrement() {
        return increment;
    }
}
