/*
 * Single-method callback asking the checkout screen to validate its custom fields.
 */
package unnamed;

/**
 * Checks the checkout custom fields before the checkout goes on (the checkout screens answer it).
 */
public interface CheckoutFieldsChecker {
    void onCheckCustomFields();
}
