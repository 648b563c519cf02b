/*
 * A Realm-stored facet with no primary key. Its values and categories lists start empty, so a
 * newly built object never returns null from either getter.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One facet of a listing, with its values and the categories it narrows to; facets are listed by weight.
 */
public class Facet extends RealmObject {

    private int weight;
    private RealmList<FacetValue> values = new RealmList<>();
    private RealmList<Category> categories = new RealmList<>();

    public RealmList<FacetValue> getValues() {
        return values;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }
}
