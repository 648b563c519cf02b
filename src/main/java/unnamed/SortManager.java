/*
 * Keeps the list of sort orders and, separately, the value of the picked order. loadOptions
 * replaces the list from JSON and re-marks the option matching the kept value. setSelected marks
 * one option and keeps its value, and getSelected finds it again by value. Because the pick is
 * held as a value rather than an object, it outlasts reloads and can be set by selectOrder before
 * any options exist.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort orders of a product list (the server's "sort_orders") and the one the user picked; the
 * pick survives each reload of the options.
 */
public class SortManager {
    private final List<SortOption> options = new ArrayList<>();
    private String selectedValue;

    public void loadOptions(JsonArray json) {
        // Cleared first, so a null array leaves no options while the picked value is kept.
        options.clear();
        if (json == null) {
            return;
        }
        for (JsonElement element : json) {
            SortOption option = new Gson().fromJson(element, SortOption.class);
            // With no pick yet, each option keeps the selected flag the server sent; once
            // price.asc is picked, only the option with that value is marked, even if the server
            // marked another.
            if (selectedValue != null) {
                option.setSelected(selectedValue.equals(option.getValue()));
            }
            options.add(option);
        }
    }

    public List<SortOption> getOptions() {
        return options;
    }

    /** The picked order (null until one is picked or named by the screen's arguments). */
    public SortOption getSelected() {
        // The first loaded option whose value equals the pick wins; options with a null value
        // never match.
        for (SortOption option : options) {
            if (option.getValue() != null && option.getValue().equals(selectedValue)) {
                return option;
            }
        }
        if (selectedValue == null) {
            return null;
        }
        // Builds an option holding only the picked value, with a null label, so a value from
        // selectOrder is reported before options load; toJson quotes and escapes it, so price.asc
        // becomes {"value":"price.asc"}.
        SortOption named = new Gson().fromJson("{\"value\":" + new Gson().toJson(selectedValue) + "}", SortOption.class);
        named.setSelected(true);
        return named;
    }

    public void setSelected(SortOption selected) {
        for (SortOption option : options) {
            // Compares by identity, so only that exact instance is marked; an option not in the
            // list unmarks all of them yet still becomes the pick.
            option.setSelected(option == selected);
        }
        // selected must not be null, since its value is read here.
        selectedValue = selected.getValue();
    }

    /** The order named by value, before any options are loaded. */
    public void selectOrder(String value) {
        selectedValue = value;
    }
}
