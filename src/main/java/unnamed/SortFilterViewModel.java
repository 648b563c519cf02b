/*
 * Drives the sort and filter bar from outside calls. The list screen sets whether sort and filters
 * are available and whether the bar shows, and resetFilters recounts the selected filters from the
 * stored filter groups. The two click methods forward to the listener only while their button is
 * enabled. All values are observable, so bound views redraw as each setter runs; everything starts
 * off or at zero.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

/**
 * The sort and filter bar of a product list: shown once the listing has sort orders, each button
 * enabled when the listing offers it, the filter button counting the filters in use.
 */
public class SortFilterViewModel {
    private final Listener listener;
    private final ObservableBoolean sortEnabled = new ObservableBoolean(false);
    private final ObservableBoolean filtersEnabled = new ObservableBoolean(false);
    private final ObservableBoolean loadingState = new ObservableBoolean(false);
    private final ObservableInt selectedFilters = new ObservableInt(0);

    public SortFilterViewModel(Listener listener) {
        this.listener = listener;
    }

    public ObservableBoolean getSortEnabled() {
        return sortEnabled;
    }

    public ObservableBoolean getFiltersEnabled() {
        return filtersEnabled;
    }

    /** True while the bar shows (the listing came with sort orders). */
    public ObservableBoolean getLoadingState() {
        return loadingState;
    }

    public ObservableInt getSelectedFilters() {
        return selectedFilters;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled.set(enabled);
    }

    public void setFiltersEnabled(boolean enabled) {
        filtersEnabled.set(enabled);
    }

    public void setLoadingState(boolean loading) {
        loadingState.set(loading);
    }

    /** The stored filter groups changed: counts again the filters in use. */
    public void resetFilters() {
        int count = 0;
        // Counts every selected item across all stored groups: groups holding one and two selected
        // items give 3, and no stored groups give 0.
        for (FilterGroup group : DatabaseHelper.Companion.getInstance().findFilterGroups()) {
            for (FilterItem item : group.getFilters()) {
                count += item.isSelected() ? 1 : 0;
            }
        }
        // Set once after the whole count, so observers see a single change rather than each step.
        selectedFilters.set(count);
    }

    public void onSortClick() {
        // A click on a disabled button is dropped here too, so the listener never hears of it.
        if (sortEnabled.get()) {
            listener.onSortSelected();
        }
    }

    public void onFiltersClick() {
        if (filtersEnabled.get()) {
            listener.onFiltersSelected();
        }
    }

    public interface Listener {
        void onFiltersSelected();

        void onSortSelected();
    }
}
