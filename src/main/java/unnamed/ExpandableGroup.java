/*
 * Pairs a parent category with its children and holds the expanded flag that
 * ExpandableCategoryAdapter flips on tap and reads when it rebuilds its rows.
 */
package unnamed;

import com.cynenix.mrshop.model.ParcelableCategory;

import java.util.List;

/**
 * A top category of the expandable catalog with the children it unfolds; closed at first.
 */
public class ExpandableGroup {
    private final ParcelableCategory parent;
    /**
     * Kept as given, not copied, so later changes to the list appear at the adapter's next
     * rebuild.
     */
    private final List<ParcelableCategory> children;
    private boolean expanded;

    public ExpandableGroup(ParcelableCategory parent, List<ParcelableCategory> children) {
        this.parent = parent;
        this.children = children;
    }

    public ParcelableCategory getParent() {
        return parent;
    }

    public List<ParcelableCategory> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
