/*
 * Realm row for one cart line, read through getters except the id, which the code saving it
 * assigns. getOptionId returns the same combinationId as getCombinationId. Quantities are doubles,
 * so fractional amounts can be stored; the row controller shows whole values without decimals.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cart line: one product (and combination) with its quantity limits; DatabaseHelper gives it a fresh id on every
 * save.
 */
public class CartItem2 extends RealmObject {

    @PrimaryKey
    private String id;
    private String productId;
    private String combinationId;
    private String productName;
    private String attributesDescription;
    private String total;
    private double quantity;
    private String productCode;
    private double maxQuantity;
    /**
     * Boxed, so it can be null; CartItemController reads it with Boolean.TRUE.equals, so null
     * counts as not read-only.
     */
    private Boolean readOnly;
    private boolean quantityEditable;
    private String parentId;
    /**
     * Boxed, so a line without a date holds null.
     */
    private Long startDate;
    private Long endDate;

    public void setId(String id) {
        // The id is the primary key, so a fresh one makes Realm insert the line as a new row
        // rather than update an old one.
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public String getCombinationId() {
        return combinationId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAttributesDescription() {
        return attributesDescription;
    }

    /** The line's price (quantity times unit price), formatted by the shop. */
    public String getTotal() {
        return total;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getProductCode() {
        return productCode;
    }

    public double getMaxQuantity() {
        return maxQuantity;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public boolean isQuantityEditable() {
        return quantityEditable;
    }

    public String getParentId() {
        return parentId;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    /** The combination under the name CartViewModel.addProductToCart uses. */
    public String getOptionId() {
        return combinationId;
    }
}
