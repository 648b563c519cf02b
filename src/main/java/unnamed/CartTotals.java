/*
 * Realm-stored totals block that is read only through getters. flag and showAmount are boxed, so
 * they read null when unset and must not be unboxed directly.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * The totals block of the cart summary.
 */
public class CartTotals extends RealmObject {

    private Boolean flag;
    private String subtitle;
    private String detail;
    private Boolean showAmount;
    private String amount;

    public Boolean getFlag() {
        return flag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public Boolean getShowAmount() {
        return showAmount;
    }

    public String getAmount() {
        return amount;
    }
}
