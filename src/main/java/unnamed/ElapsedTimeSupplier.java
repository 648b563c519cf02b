package unnamed;

public final class ElapsedTimeSupplier implements ValueSupplier {

    public static final ElapsedTimeSupplier INSTANCE = new ElapsedTimeSupplier();

    @Override
    public final Object get() {
        // Reading the field makes sure the registry is initialized
        ConfigHolder clock = ConfigRegistry.DEFAULT;
        // The value is cast to int before being returned as an Object.
        return (int) ConfigFlags.readValue();
    }
}
