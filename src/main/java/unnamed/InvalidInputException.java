package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * Unchecked because it extends IllegalArgumentException. Message and cause may be null.
 */
public class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(@Nullable String str) {
        super(str);
    }

    public InvalidInputException(@Nullable String str, @Nullable Throwable th) {
        super(str, th);
    }
}
