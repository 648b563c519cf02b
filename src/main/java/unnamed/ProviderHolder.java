/*
 * Keeps the ServiceProvider in a volatile static that starts with a default instance, so every
 * thread sees the current value.
 */
package unnamed;

public final class ProviderHolder {
    private static final ServiceProvider DEFAULT_PROVIDER = new DefaultServiceProvider(null);
    private static volatile ServiceProvider provider = DEFAULT_PROVIDER;

    public static ServiceProvider getProvider() {
        return provider;
    }
}
