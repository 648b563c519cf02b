/*
 * A read-only discount tier. With quantity 10 and reduction 0.1, a price of 20.00 comes to 18.00.
 */
package unnamed;

/**
 * A price reduction from a quantity on, as the product payload lists it under "quantity_discounts".
 */
public class QuantityDiscount {
    private int quantity;
    private double reduction;

    public int getQuantity() {
        return quantity;
    }

    /** The share taken off the price, e.g. 0.05 for 5%. */
    public double getReduction() {
        return reduction;
    }
}
