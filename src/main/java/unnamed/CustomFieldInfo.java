package unnamed;

/**
 * A custom field the shop asks for (sign-up, checkout steps, product customizations), as the settings and the
 * custom-field calls send it.
 */
public class CustomFieldInfo {

    private String id;
    private String key;
    private String label;
    private FieldType type;
    private boolean required;
    private boolean editable;
    private InputValidation validation;
    private String defaultValue;

    public String getId() {
        return id;
    }

    public FieldType getType() {
        return type;
    }

    public enum FieldType {
        TEXT, TEXTAREA, CHECKBOX, MULTISELECT, SELECT, RADIO, DATE, MESSAGE, ATTACHMENT, FILE, VOTING, BOOLEAN;

        /** The name the API gives this type. */
        public String getApiValue() {
            return name();
        }
    }

    public enum InputValidation {
        IS_EMAIL, IS_DATE, IS_URL, IS_GENERIC_NAME, IS_INT, IS_FLOAT
    }
}
