/*
 * A Realm-stored country keyed by id, with its code, name and address fields. copy() is the only
 * member that builds an instance: it fills a new Region with the same four values.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A country (DatabaseHelper's name): the address form's country choice.
 */
public class Region extends RealmObject {

    @PrimaryKey
    private String id;
    private String code;
    private String name;
    /** The address fields this country asks for. */
    private AddressInfo addressInfo;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /** An unmanaged copy, which the address form keeps as its selection. */
    public Region copy() {
        Region copy = new Region();
        copy.id = id;
        copy.code = code;
        copy.name = name;
        // Only the reference is taken, so the copy and the source point to one AddressInfo object.
        copy.addressInfo = addressInfo;
        return copy;
    }
}
