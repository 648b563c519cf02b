/*
 * Realm-stored checkout state of the cart, offering getters and only setId as a setter.
 * checkoutEnabled is primitive and reads false by default. completed is boxed and can read null,
 * so callers must not unbox it directly.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Whether the cart can go to checkout, and why not; DatabaseHelper gives it a fresh id on every save.
 */
public class CheckoutInfo extends RealmObject {

    @PrimaryKey
    private String id;
    private boolean checkoutEnabled;
    private String errorMessage;
    private Boolean completed;

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCheckoutEnabled() {
        return checkoutEnabled;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean isCompleted() {
        return completed;
    }
}
