/*
 * Serves one FeatureFlags object through a supplier built once per provider: a FeatureFlagsImpl is
 * wrapped by SupplierUtil.ofInstance and then by SupplierUtil.memoize. The static isEnabled reads
 * through the class-wide instance.
 */
package unnamed;

/**
 * Supplies the shared {@link FeatureFlags} instance.
 */
public final class FlagsProvider implements ValueSupplier {

  private static final FlagsProvider instance = new FlagsProvider();

  private final ValueSupplier provider;

  public FlagsProvider() {
    ValueSupplier base = SupplierUtil.ofInstance(new FeatureFlagsImpl());
    this.provider = SupplierUtil.memoize(base);
  }

  public static boolean isEnabled() {
    return instance.get().isEnabled();
  }

  @Override
  public final FeatureFlags get() {
    // The cast holds because the wrapped supplier was built around a FeatureFlagsImpl in the
    // constructor.
    return (FeatureFlags) this.provider.get();
  }
}
