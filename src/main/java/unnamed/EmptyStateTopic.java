/*
 * The topics an empty-state panel can show, one constant for each.
 */
package unnamed;

/**
 * What an empty-state panel is about: its texts, picture and button follow from it.
 */
public enum EmptyStateTopic {
    WISHLIST, CART, PAYMENT_OK, PAYMENT_FAILED, REVIEWS
}
