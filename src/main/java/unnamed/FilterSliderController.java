/*
 * Backs one filter row. All state lives in the FilterItem objects of the activity's Realm. A tap
 * writes the change there, then reads every filter back to rebuild the query text handed to
 * FiltersActivity.onFiltersChanged.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.google.android.material.slider.RangeSlider;

import io.realm.Realm;

/**
 * One row of the filters screen: the filter's name and count, checked while in use, with its
 * group's name above the group's first filter. A tap switches it (the others of its group too
 * with single selection) and filters the list with every filter in use. The shop's facets carry
 * no ranges, so the row's range slider stays hidden.
 */
public class FilterSliderController {
    private final FiltersActivity activity;
    private final boolean uniqueSelection;
    private final FilterItem item;
    private final Listener listener;

    public FilterSliderController(FiltersActivity activity, RangeSlider rangeSlider, boolean uniqueSelection, FilterItem item,
                                  String inputType, Listener listener) {
        this.activity = activity;
        this.uniqueSelection = uniqueSelection;
        this.item = item;
        this.listener = listener;
        if (rangeSlider != null) {
            rangeSlider.setVisibility(View.GONE);
        }
    }

    public String getName() {
        // A name "Red" with count 12 gives "Red (12)".
        return item.getName() + " (" + item.getCount() + ")";
    }

    public boolean isSelected() {
        return item.isSelected();
    }

    /** The group's name, on its first filter only. */
    public String getGroupName() {
        // Position 0 marks a group's first filter, so the header appears once per group.
        if (item.getPosition() != 0) {
            return null;
        }
        // A linear scan over all stored groups; a null id or no match leaves the row without a
        // header.
        for (FilterGroup group : DatabaseHelper.Companion.getInstance().findFilterGroups()) {
            if (group.getId() != null && group.getId().equals(item.getIdFilterGroup())) {
                return group.getName();
            }
        }
        return null;
    }

    public void onClick() {
        Realm realm = activity.getRealm();
        realm.executeTransaction(r -> {
            // Read before the loop, which may clear this same item, so the toggle starts from the
            // state the user saw.
            boolean selected = !item.isSelected();
            for (FilterItem other : r.where(FilterItem.class).findAll()) {
                // TextUtils.equals treats two null group ids as equal, so filters without a group
                // behave as one group.
                if (uniqueSelection && other != item && TextUtils.equals(other.getIdFilterGroup(), item.getIdFilterGroup())) {
                    other.setSelected(false);
                }
            }
            // Set last, so it wins over the clearing in the loop above.
            item.setSelected(selected);
        });
        StringBuilder facets = new StringBuilder();
        // Runs after the transaction, so it sees the committed selection; two ticked filters give
        // "manufacturer:1,color:4" in result order, and none gives an empty string.
        for (FilterItem filter : realm.where(FilterItem.class).findAll()) {
            if (filter.isSelected()) {
                facets.append(facets.length() > 0 ? "," : "").append(filter.getId());
            }
        }
        activity.onFiltersChanged(facets.toString());
    }

    public interface Listener {
        void showLoading();
    }
}
