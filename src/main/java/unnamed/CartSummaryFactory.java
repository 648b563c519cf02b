/*
 * Holds the cart's product count and total for the summary row. The private constructor leaves
 * Companion.create as the only way to build one. create sums the quantities of every cart line and
 * takes the cart's total string unchanged.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * The summary row at the end of the cart: how many products it holds and its total.
 */
public final class CartSummaryFactory {
    @NotNull
    public static final Companion Companion = new Companion();

    private final double quantity;
    private final String total;

    private CartSummaryFactory(double quantity, String total) {
        this.quantity = quantity;
        this.total = total;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public static final class Companion {
        @NotNull
        public CartSummaryFactory create(@NotNull Cart cart) {
            // Quantities are doubles, so lines of 2 and 1.5 give 3.5; an empty cart gives 0.
            double quantity = 0;
            for (CartItem2 item : cart.getItems()) {
                quantity += item.getQuantity();
            }
            return new CartSummaryFactory(quantity, cart.getTotal());
        }
    }
}
