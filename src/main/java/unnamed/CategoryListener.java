/*
 * Callback fired once for each tap on a category row, carrying the tapped category's id and name.
 */
package unnamed;

/**
 * A category row was tapped: {@code opensProducts} when the category's products open (a leaf, or a
 * child in the expandable list) rather than its subcategories.
 */
public interface CategoryListener {
    void onCategorySelected(String id, String name, boolean opensProducts);
}
