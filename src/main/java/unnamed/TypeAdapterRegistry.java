/*
 * Looks up a TypeAdapter for a class and reports whether a class is supported.
 */
package unnamed;

public interface TypeAdapterRegistry {

    TypeAdapter getAdapter(Class klass);

    boolean supports(Class klass);
}
