/*
 * A Realm object with no primary key. Each option stores its group's id as plain text rather than
 * as a link, so finding its group means matching that text against FilterGroup ids, as
 * FilterSliderController does.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * One option of a filter group, numbered in payload order and tagged with its group's id.
 */
public class FilterItem extends RealmObject {

    private String id;
    private String name;
    private int count;
    /**
     * Toggled inside a Realm transaction by FilterSliderController; the ids of the selected
     * options make up the facets query.
     */
    private boolean selected;
    private String idFilterGroup;
    private int position;

    /** The filter's id as the listing's facets query names it (e.g. "manufacturer:1"). */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIdFilterGroup() {
        return idFilterGroup;
    }

    public int getPosition() {
        return position;
    }

    public void setIdFilterGroup(String idFilterGroup) {
        this.idFilterGroup = idFilterGroup;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
