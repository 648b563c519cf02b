/*
 * Decides which address fields a form shows: isVisible looks for a Field's key in the list of
 * visible keys, and AddressValidator uses it for the postcode and the state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Which address fields a country (or the shop, by default) asks for: the keys of its visible fields
 * ("address_info": {"visible_fields": [...]}).
 */
public class AddressInfo {
    private List<String> visibleFields = new ArrayList<>();

    public boolean isVisible(Field field) {
        // A null list, or one without the key, answers false; for example, a list holding only
        // "city" shows ADDRESS_CITY and hides ADDRESS_POSTCODE.
        return visibleFields != null && visibleFields.contains(field.getKey());
    }

    /** The address fields, each under the key the shop names it by. */
    public enum Field {
        ADDRESS_DNI("dni"),
        ADDRESS_COMPANY("company"),
        ADDRESS_VAT_NUMBER("vat_number"),
        ADDRESS_ADDRESS_1("address1"),
        ADDRESS_ADDRESS_2("address2"),
        ADDRESS_POSTCODE("postcode"),
        ADDRESS_CITY("city"),
        STATE_NAME("id_state"),
        COUNTRY_NAME("id_country"),
        ADDRESS_PHONE("phone"),
        ADDRESS_PHONE_MOBILE("phone_mobile"),
        ADDRESS_OTHER("other"),
        ADDRESS_ALIAS("alias");

        private final String key;

        Field(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
