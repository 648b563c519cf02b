package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletionStateKt {

    // Turns a completion state into a Result, failed when the state completed exceptionally
    @NotNull
    public static final <T> Object toResult(@Nullable Object state, @NotNull Continuation<? super T> continuation) {
        if (state instanceof CompletedExceptionally) {
            // The stored cause becomes the failure. Any other state, including null, is the
            // success value.
            return Result.b(ResultKt.createFailure(((CompletedExceptionally) state).cause));
        }
        return Result.b(state);
    }

    // Turns a Result into a completion state, wrapping its exception if it failed
    @Nullable
    public static final <T> Object toState(@NotNull Object result) {
        Throwable exception = Result.e(result);
        if (exception == null) {
            // A successful Result passes through unchanged, so only failures get wrapped.
            return result;
        }
        return new CompletedExceptionally(exception, false, 2, null);
    }

    /**
     * Same conversion as toState(result); only the result decides the returned state.
     */
    @Nullable
    public static final <T> Object toState(@NotNull Object result, @NotNull CancellableContinuation<?> caller) {
        Throwable exception = Result.e(result);
        if (exception == null) {
            return result;
        }
        return new CompletedExceptionally(exception, false, 2, null);
    }
}
