package unnamed;

import androidx.annotation.Nullable;

/**
 * Receives the exception of a failed operation, if there is one.
 */
public interface ExceptionCallback {
    /**
     * Implementations must accept null, since a failure may carry no exception.
     */
    void onError( @Nullable Exception exception);
}
