package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Awaits completion of all given deferred values and returns their results.
 * An empty collection gives an empty list.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> {
    // Returns early so an empty array never reaches AwaitAllDeferreds.
    if (isEmpty()) return emptyList()

    return AwaitAllDeferreds(toTypedArray()).await()
}

/**
 * Suspends the current coroutine until all given jobs are complete,
 * joining them one after another.
 */
suspend fun Collection<Job>.joinAll() {
    // join returns even when a job fails, so every job is waited on.
    for (job in this) job.join()
}
