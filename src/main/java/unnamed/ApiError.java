/*
 * Wraps an error message; getMessage and getLocalizedMessage return the same text.
 */
package unnamed;

/**
 * Why a Shopify request failed: the message the store gave, or the failure's own.
 */
public class ApiError {

    private final String message;

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getLocalizedMessage() {
        return message;
    }

    /** The message itself: screens show it as it is. */
    @Override
    public String toString() {
        // valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(message);
    }
}
