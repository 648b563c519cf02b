/*
 * Hands out one shared NotFoundSignal whose stack trace is NO_TRACE, or a new one on each call
 * while isStackTrace is true.
 */
package unnamed;

public final class PreallocatedException extends NotFoundSignal {

    private static final PreallocatedException INSTANCE = new PreallocatedException();

    static {
        INSTANCE.setStackTrace(NotFoundSignal.NO_TRACE);
    }

    public static PreallocatedException getInstance() {
        return isStackTrace ? new PreallocatedException() : INSTANCE;
    }
}
