/*
 * Exposes two okio byte sources together with one close method.
 */
package unnamed;

import okio.Source;

import org.jetbrains.annotations.NotNull;

public interface DualSource {

    @NotNull Source getFirstSource();

    @NotNull Source getSecondSource();

    void close();
}
