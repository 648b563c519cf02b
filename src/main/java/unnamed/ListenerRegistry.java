/*
 * Declares a way to register a listener for T results.
 */
package unnamed;

public interface ListenerRegistry<T>  {

    public void addListener(final ResultListener<T> listener);
}
