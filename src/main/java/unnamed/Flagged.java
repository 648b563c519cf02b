package unnamed;

/**
 * Lets a caller ask an object whether it is enabled and whether it is visible, as two separate
 * flags.
 */
public interface Flagged {

    boolean isEnabled();

    boolean isVisible();
}
