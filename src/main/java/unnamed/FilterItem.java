package unnamed;

import io.realm.RealmObject;

/**
 * One option of a filter group, numbered in payload order and tagged with its group's id.
 */
public class FilterItem extends RealmObject {

    private String idFilterGroup;
    private int position;

    public void setIdFilterGroup(String idFilterGroup) {
        this.idFilterGroup = idFilterGroup;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
