/*
 * Singleton supplier counterpart to the background one; each get call returns the result of
 * ConfigValues.foregroundDefaults().
 */
package unnamed;

public final class ForegroundConfig implements ValueSupplier {

  public static final ForegroundConfig INSTANCE = new ForegroundConfig();

  @Override
  public final Object get() {
    ConfigSource source = ConfigSourceHolder.INSTANCE;
    return ConfigValues.foregroundDefaults();
  }
}
