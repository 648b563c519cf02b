/*
 * Declares a source with a size, a release step and loadData, a Kotlin suspending call that
 * resumes through the given Continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultSource {
   int getSize();

   void release();

   @Nullable
   Object loadData(@NotNull Continuation<? super Unit> continuation);
}
