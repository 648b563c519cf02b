/*
 * Keyed by id in Realm; its facet list starts empty rather than null for a newly built group.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The facets of a catalogue listing.
 */
public class FacetGroup extends RealmObject {

    @PrimaryKey
    private String id;
    private RealmList<Facet> facets = new RealmList<>();

    public RealmList<Facet> getFacets() {
        return facets;
    }
}
