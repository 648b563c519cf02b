/*
 * Filled by Gson from the server's JSON, so value and label have no setters; only selected changes
 * afterwards, set by SortManager to mirror the pick.
 */
package unnamed;

/**
 * One of the listing's sort orders as the server sends it: value (e.g. "price.asc"), label, selected.
 */
public class SortOption {
    private String value;
    private String label;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
