package unnamed;

import org.jetbrains.annotations.NotNull;

public class mn2 {
    @NotNull
    public static <T> en2<T> a(@NotNull ao1<? extends T> initializer) {
        return new yx4<>(initializer, null, 2, null);
    }

    @NotNull
    public static <T> en2<T> b(@NotNull rn2 mode, @NotNull ao1<? extends T> initializer) {
        switch (mode) {
        case SYNCHRONIZED:
            return new yx4<>(initializer, null, 2, null);
        case PUBLICATION:
            return new ia4<>(initializer);
        case NONE:
            return new k95<>(initializer);
        default:
            throw new g93();
        }
    }
}
