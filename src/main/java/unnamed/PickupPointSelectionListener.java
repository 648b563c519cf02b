/*
 * A single-method callback that receives the Carrier object of the chosen pickup point.
 */
package unnamed;

/**
 * Told which pickup point the user chose in the list.
 */
public interface PickupPointSelectionListener {
    void onPickupPointSelected(Carrier carrier);
}
