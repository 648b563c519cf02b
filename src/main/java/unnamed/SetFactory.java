package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

public class SetFactory {
    @NotNull
    public static <E> Set<E> buildSet(@NotNull Set<E> builderAction) {
        Intrinsics.checkNotNullParameter(builderAction, "builder");
        return ((LinkedSetBuilder) builderAction).build();
    }

    @NotNull
    public static <E> Set<E> newSet() {
        return new LinkedSetBuilder();
    }

    @NotNull
    public static <E> Set<E> newSetWithCapacity(int capacity) {
        return new LinkedSetBuilder(capacity);
    }

    @NotNull
    public static <T> Set<T> singletonSet(T element) {
        // The returned set cannot be modified.
        Set<T> singleton = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }

    @NotNull
    public static <T> TreeSet<T> treeSetOf(@NotNull T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return ArrayUtil.toCollection(elements, new TreeSet());
    }
}
