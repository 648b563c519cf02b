/*
 * Four fixed cases; NONE stands for a product outside every special list.
 */
package unnamed;

/**
 * The special product list a saved product comes from, if any (DatabaseHelper.parseProduct).
 */
public enum SpecialType {
    NONE,
    SPECIAL_OFFER,
    NEW_PRODUCT,
    IN_SHOWCASE
}
