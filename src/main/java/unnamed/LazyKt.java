/*
 * Creates Kotlin Lazy values from Java. The one-argument form is the same as the SYNCHRONIZED
 * mode, and the two-argument form picks the implementation by thread-safety mode.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.SafePublicationLazyImpl;
import kotlin.SynchronizedLazyImpl;
import kotlin.UnsafeLazyImpl;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class LazyKt {
    @NotNull
    public static <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }

    @NotNull
    public static <T> Lazy<T> lazy(@NotNull LazyThreadSafetyMode mode, @NotNull Function0<? extends T> initializer) {
        switch (mode) {
        case SYNCHRONIZED:
            return new SynchronizedLazyImpl<>(initializer, null, 2, null);
        case PUBLICATION:
            // PUBLICATION may run the initializer on several threads at once but keeps the first
            // value; NONE has no locking and suits single-thread use only.
            return new SafePublicationLazyImpl<>(initializer);
        case NONE:
            return new UnsafeLazyImpl<>(initializer);
        default:
            throw new NoWhenBranchMatchedException();
        }
    }
}
