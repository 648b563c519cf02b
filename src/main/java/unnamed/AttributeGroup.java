/*
 * Realm-persisted attribute group with getters only; values starts as an empty RealmList, so it is
 * not null before any value is added.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A product's attribute group (size, colour, ...) and its values, regrouped by name when the product is saved.
 */
public class AttributeGroup extends RealmObject {

    private String idAttributeGroup;
    private String name;
    private RealmList<AttributeValue> values = new RealmList<>();

    public String getIdAttributeGroup() {
        return idAttributeGroup;
    }

    public String getName() {
        return name;
    }

    public RealmList<AttributeValue> getValues() {
        return values;
    }
}
