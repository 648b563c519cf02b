/*
 * Set helpers. A set from createSetBuilder is filled by the caller and then passed to build to get
 * the finished set. setOf wraps Collections.singleton, which cannot be changed. sortedSetOf fills
 * a new TreeSet.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class SetFactory {
    @NotNull
    public static <E> Set<E> build(@NotNull Set<E> builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Casts its argument, so a set not made by createSetBuilder throws ClassCastException.
        return ((LinkedSetBuilder) builder).build();
    }

    @NotNull
    public static <E> Set<E> createSetBuilder() {
        return new LinkedSetBuilder();
    }

    @NotNull
    public static <E> Set<E> createSetBuilder(int capacity) {
        return new LinkedSetBuilder(capacity);
    }

    @NotNull
    public static <T> Set<T> setOf(T element) {
        Set<T> singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }

    @NotNull
    public static <T> TreeSet<T> sortedSetOf(@NotNull T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Elements are sorted by natural order, and equal elements collapse into one.
        return ArrayUtil.toCollection(elements, new TreeSet());
    }
}
