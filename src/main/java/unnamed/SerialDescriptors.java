/*
 * Creates enum descriptors. buildEnumDescriptor sizes a ya1 to the number of constants and walks
 * the constants in declaration order. For each one it calls xk3.m with a name taken from hm.p0
 * over names, or the constant's own name when that is null, and passes that index's annotations,
 * if any, to descriptor.r. The result wraps the name, constants and ya1 in a db1.
 * buildSimpleEnumDescriptor builds a db1 from just the name and constants.
 */
package unnamed;

import java.lang.annotation.Annotation;

import org.jetbrains.annotations.NotNull;

public final class SerialDescriptors {

    @NotNull
    public static final <T extends Enum<T>> bk2<T> buildEnumDescriptor(@NotNull String serialName, @NotNull T[] values, @NotNull String[] names, @NotNull Annotation[][] annotations) {
        xk3 descriptor = new ya1(serialName, values.length);
        // The index keeps names and annotations lined up with the constant at the same position.
        int index = 0;

        for (Enum value : values) {
            int nextIndex = index + 1;
            // falls back to the constant's own name when no serial name is given
            String elementName = hm.p0(names, index);
            if (elementName == null) {
                elementName = value.name();
            }

            xk3.m(descriptor, elementName, false, 2, null);
            Annotation[] elementAnnotations = hm.p0(annotations, index);
            if (elementAnnotations != null) {
                for (Annotation annotation : elementAnnotations) {
                    descriptor.r(annotation);
                }
            }
            index = nextIndex;
        }

        return new db1<>(serialName, values, descriptor);
    }

    @NotNull
    public static final <T extends Enum<T>> bk2<T> buildSimpleEnumDescriptor(@NotNull String serialName, @NotNull T[] values) {
        return new db1<>(serialName, values);
    }
}
