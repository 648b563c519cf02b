package unnamed;

public class ErrorMessage extends BaseError {
    /**
     * Creates an error message with the given message.
     * @param message the message.
     */
    public ErrorMessage(String message) {
        // Passes the message unchanged to BaseError; this class adds no fields.
        super(message);
    }
}
