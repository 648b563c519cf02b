/*
 * Static shortcut that turns a Source into a ValueConverter through ValueConverter.of.
 */
package unnamed;

public abstract class ConverterUtils {
    public static ValueConverter convert(Source source) {
        return ValueConverter.of(source);
    }
}
