/*
 * Unchecked invalid-input error; callers that catch IllegalArgumentException also catch it.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(@Nullable String message) {
        super(message);
    }

    public InvalidInputException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
