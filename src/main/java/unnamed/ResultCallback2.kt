package unnamed

/**
 * The one-argument result callback under its second name; it is a ResultCallback, so either can be
 * handed where the other is taken. Kotlin callers may pass a callback that also takes null (or a
 * wider result) where a narrower one is asked for.
 */
fun interface ResultCallback2<in T> : ResultCallback<@UnsafeVariance T>
