/*
 * Stateless singleton supplier whose get method returns the result of ConfigValues.defaults() on
 * every call.
 */
package unnamed;

public final class BackgroundConfig implements ValueSupplier {

  public static final BackgroundConfig INSTANCE = new BackgroundConfig();

  @Override
  public final Object get() {
    ConfigSource source = ConfigSourceHolder.INSTANCE;
    return ConfigValues.defaults();
  }
}
