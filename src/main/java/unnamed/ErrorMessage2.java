/*
 * Holds one message string; toString gives that string bare, null included, so a list of these
 * shows only the text.
 */
package unnamed;

/**
 * One line of a list dialog (a product's custom information); the dialog shows its text.
 */
public class ErrorMessage2 {
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
