/*
 * The screen hosting AddressAdapter implements this, and the adapter casts its Context to this
 * type.
 */
package unnamed;

/**
 * What the address book does when a row is tapped or long-pressed.
 */
public interface AddressActionListener {
    void onAddressClick(SavedAddress address);

    void onAddressLongClick(SavedAddress address);
}
