/*
 * A plain read-only object for one item of a pack: which product it is by id, its name, and how
 * many whole units the pack holds.
 */
package unnamed;

/**
 * One product inside a pack, as the product payload lists it under "pack_products".
 */
public class PackProduct {
    private String idProduct;
    private String name;
    private int quantity;

    public String getIdProduct() {
        return idProduct;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }
}
