/*
 * Registers a Factory for a class and returns the registrar's own type T, so calls can be chained.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface TypedRegistrar<T extends TypedRegistrar<T>> {
    @NonNull
    <U> T register(@NonNull Class<U> clazz, @NonNull Factory<? super U> f);
}
