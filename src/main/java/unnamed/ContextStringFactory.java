/*
 * Supplies a String built from a Context that it pulls lazily from a Provider. It runs that
 * Context through ContextModule.provideContext and then hands the result to hm3.c with a
 * null-return message.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextStringFactory implements hf1<String> {
  private final Provider<Context> contextProvider;

  public ContextStringFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Each call fetches a fresh Context from the provider rather than caching one.
    return provideContextString(contextProvider.get());
  }

  public static ContextStringFactory create(Provider<Context> contextProvider) {
    return new ContextStringFactory(contextProvider);
  }

  public static String provideContextString(Context context) {
    return hm3.c(ContextModule.provideContext(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
