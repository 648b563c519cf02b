/*
 * Read-only age gate values; left unset, the gate is off and the age is 0.
 */
package unnamed;

/** Age gate settings of the shop. */
public class AgeConfig {
    private boolean enabled;
    private int minimumAge;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinimumAge() {
        return minimumAge;
    }
}
