// Stand-in for Google Play services Tasks: the outcome of an asynchronous call.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** Throws a {@link RuntimeExecutionException} holding the failure when the task failed. */
    public abstract TResult getResult();

    /** Throws the failure itself when it is an {@code exceptionType}. */
    public abstract <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X;

    @Nullable
    public abstract Exception getException();

    /** The listener is called on the main looper once the task has succeeded. */
    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    /** The listener is called on the main looper once the task has failed. */
    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);
}
