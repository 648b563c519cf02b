/*
 * Pairs an okio Source with its HttpRequest, plus a cancel that can throw IOException.
 */
package unnamed;

import java.io.IOException;

import okio.Source;

import org.jetbrains.annotations.NotNull;

public interface BodyStream {
   @NotNull
   Source getSource();

   @NotNull
   HttpRequest getRequest();

   void cancel() throws IOException;
}
