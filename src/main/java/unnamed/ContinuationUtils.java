/*
 * Resumes a cancellable coroutine continuation with either a value or an error. When the
 * continuation's context holds a CoroutineDispatcher, the resume runs undispatched on it;
 * otherwise resumeWith is called directly. The two resumeInCoroutine methods only forward to the
 * typed dispatch methods.
 */
package unnamed;

public final class ContinuationUtils {
   public static final void resumeInCoroutine(CancellableContinuation continuation, Object data) {
      dispatchResume(continuation, data);
   }

   public static final void resumeInCoroutineWithError(CancellableContinuation continuation, Throwable error) {
      dispatchResumeWithError(continuation, error);
   }

   public static final <T> void dispatchResume(CancellableContinuation<? super T> continuation, T data) {
      CoroutineDispatcher dispatcher = continuation.getContext().get(CoroutineDispatcher.Key);
      if (dispatcher != null) {
         continuation.resumeUndispatched(dispatcher, data);
      } else {
         continuation.resumeWith(Result.b(data));
      }

   }

   public static final void dispatchResumeWithError(CancellableContinuation<?> continuation, Throwable error) {
      CoroutineDispatcher dispatcher = continuation.getContext().get(CoroutineDispatcher.Key);
      if (dispatcher != null) {
         continuation.resumeUndispatchedWithException(dispatcher, error);
      } else {
         // The error is first wrapped by ResultKt.createFailure, so resumeWith receives a failure
         // rather than the throwable as a plain value.
         continuation.resumeWith(Result.b(ResultKt.createFailure(error)));
      }

   }
}
