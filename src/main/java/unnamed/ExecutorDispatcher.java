/*
 * Abstract coroutine dispatcher backed by an Executor that subclasses supply, and closable through
 * Closeable. Its Key is a sub-key of CoroutineDispatcher.Key, so a context lookup with it uses
 * castElement to narrow the stored dispatcher, giving null when that dispatcher is of another
 * type.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public abstract class ExecutorDispatcher extends CoroutineDispatcher implements Closeable, AutoCloseable {
   @NotNull
   public static final ExecutorDispatcher.DispatcherKey Key = new ExecutorDispatcher.DispatcherKey(null);

   @NotNull
   public abstract Executor getExecutor();

   public static final class DispatcherKey extends ContextKey<CoroutineDispatcher, ExecutorDispatcher> {
      /**
       * The marker is ignored; this only runs the no-argument constructor.
       */
      public DispatcherKey(DefaultConstructorMarker marker) {
         this();
      }

      // Returns the element as an executor dispatcher, or null when it is another kind of element.
      public static final ExecutorDispatcher castElement(CoroutineContext.Element element) {
         if (element instanceof ExecutorDispatcher) {
            return (ExecutorDispatcher) element;
         }
         return null;
      }

      public DispatcherKey() {
         super(CoroutineDispatcher.Key, element -> castElement(element));
      }
   }
}
