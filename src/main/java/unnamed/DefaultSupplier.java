/*
 * Shared supplier with no fields; each get call returns whatever DefaultValues.create produces.
 */
package unnamed;

public final class DefaultSupplier implements ObjectSupplier {
    public static final DefaultSupplier INSTANCE = new DefaultSupplier();

    @Override
    public final Object get() {
        Config config = ConfigHolder.CONFIG;
        return DefaultValues.create();
    }
}
