/*
 * A Realm object for one saved address, keyed by id. It holds the names, street lines, contacts,
 * and tax and identity fields; the country and the state, each as an id plus a name; and whether
 * the address can be deleted. It exposes getters only, and nothing here changes or checks the
 * values.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One of the customer's addresses. Its country is a Region row and its state a Country row (DatabaseHelper's
 * names).
 */
public class SavedAddress extends RealmObject {

    /**
     * Primary key, so Realm holds at most one address per id.
     */
    @PrimaryKey
    private String id;
    private String alias;
    private String firstName;
    private String lastName;
    /**
     * Three street lines, kept apart and returned exactly as stored.
     */
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    /**
     * Two separate numbers, each returned independently of the other.
     */
    private String phone;
    private String mobilePhone;
    private String postcode;
    private String city;
    private String company;
    private String dni;
    private String vatNumber;
    private String other;
    private String email;
    /**
     * The country and the state are each kept as an id and a display name. Nothing here keeps each
     * pair in step, so the two values must be written together.
     */
    private String countryId;
    private String countryName;
    private String stateId;
    private String stateName;
    /**
     * Read through canDelete() rather than a get- or is- getter.
     */
    private boolean canDelete;

    public String getId() {
        return id;
    }

    /** The address's name. */
    public String getAlias() {
        return alias;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    /** The identity number. */
    public String getDni() {
        return dni;
    }

    /** The tax code (the form's tax code field). */
    public String getVatNumber() {
        return vatNumber;
    }

    /** The notes (the form's notes field). */
    public String getOther() {
        return other;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public boolean canDelete() {
        return canDelete;
    }
}
