/*
 * Creates a new android.util.CloseGuard instance on each call.
 */
package unnamed;

import android.util.CloseGuard;

public final class CloseGuardFactory
{
    public static CloseGuard create() {
        return new CloseGuard();
    }
}
