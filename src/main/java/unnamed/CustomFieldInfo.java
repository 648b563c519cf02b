/*
 * Describes one form field the shop defines: its type, whether it is required or editable, and its
 * validation and default value. It also holds the choices or file limits that some types need.
 * Instances come either from JSON through fromJsonArray or from the constructor for fields built
 * on the device. The default value doubles as the form's current value. The nested enums name the
 * field types, the validations and the allowed attachment extensions.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
    private String validationRegex;
    private String defaultValue;
    private String message;
    private String extensions;
    private long maxFileSize;
    private List<ChoiceOption> options;

    /** A field made on the device (the Shopify profile's name fields), from its type and validation names. */
    public CustomFieldInfo(String id, String label, String type, Boolean required, Boolean editable, String defaultValue,
                           String validation, String validationRegex) {
        this.id = id;
        this.label = label;
        this.type = FieldType.valueOf(type);
        this.required = Boolean.TRUE.equals(required);
        this.editable = Boolean.TRUE.equals(editable);
        this.defaultValue = defaultValue;
        this.validation = InputValidation.valueOf(validation);
        this.validationRegex = validationRegex;
    }

    /** The fields of a JSON array (snake_case keys). */
    public static List<CustomFieldInfo> fromJsonArray(String json) {
        // Keys missing from the JSON leave their fields at Java defaults: null for objects, false
        // for booleans and 0 for maxFileSize.
        return ApiConfig.getGson().fromJson(json, new TypeToken<ArrayList<CustomFieldInfo>>() { }.getType());
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public FieldType getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEditable() {
        return editable;
    }

    public InputValidation getValidation() {
        return validation;
    }

    /** The pattern a text value must match, possibly in the /pattern/flags form; null or empty for none. */
    public String getValidationRegex() {
        return validationRegex;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /** The value the form starts from: the default value, or what the screen prefills. */
    public String getValue() {
        return defaultValue;
    }

    public void setValue(String value) {
        // Writes the same field that getDefaultValue reads, so after an edit the original default
        // is gone.
        defaultValue = value;
    }

    public String getMessage() {
        return message;
    }

    /** The file extensions an attachment may have, comma-separated ("jpg, png"). */
    public String getExtensions() {
        return extensions;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public List<ChoiceOption> getOptions() {
        return options;
    }

    public enum FieldType {
        TEXT, TEXTAREA, CHECKBOX, MULTISELECT, SELECT, RADIO, DATE, MESSAGE, ATTACHMENT, FILE, VOTING, BOOLEAN;

        /** The name the API gives this type. */
        public String getApiValue() {
            // Both getApiValue and getCode return the constant's name, for example "MULTISELECT".
            return name();
        }

        public String getCode() {
            return name();
        }
    }

    public enum InputValidation {
        IS_EMAIL, IS_DATE, IS_URL, IS_GENERIC_NAME, IS_INT, IS_FLOAT;

        public String getCode() {
            return name();
        }
    }

    /** The file types an attachment field may allow, by extension. */
    public enum FileExtension {
        JPG("image/jpeg"), JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), PDF("application/pdf"),
        DOC("application/msword"), MP4("video/mp4");

        public static final Companion Companion = new Companion();
        private final String mimeType;

        FileExtension(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }

        public static final class Companion {
            /** The MIME types of the known extensions among {@code extensions}. */
            public List<String> toMimeTypes(List<String> extensions) {
                List<String> mimeTypes = new ArrayList<>();
                for (String extension : extensions) {
                    for (FileExtension known : values()) {
                        if (known.name().equals(extension.trim().toUpperCase(Locale.ROOT))) {
                            mimeTypes.add(known.mimeType);
                        }
                    }
                }
                return mimeTypes;
            }
        }
    }
}
