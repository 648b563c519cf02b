package unnamed;

/**
 * Denotes an object that contains a {@code shutdown} method.
 */
public interface Shutdownable {

    /**
     * This interface sets no rule for repeated calls.
     */
    public void shutdown();
}
