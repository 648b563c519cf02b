package unnamed;

/**
 * The one-argument result callback under its second name; it is a ResultCallback, so either can be
 * handed where the other is taken.
 */
public interface ResultCallback2<T> extends ResultCallback<T> {
}
