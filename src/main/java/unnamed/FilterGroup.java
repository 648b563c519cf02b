/*
 * A Realm-stored filter group keyed by id. Only the id, name, position and filter list are
 * reachable here, and setPosition lets the loader record the payload order.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A group of catalogue filters; position is its index in the payload, and the screens list groups by weight.
 */
public class FilterGroup extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private int weight;
    private int position;
    private RealmList<FilterItem> filters = new RealmList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RealmList<FilterItem> getFilters() {
        return filters;
    }
}
