/*
 * Image-loading target with a size fixed at construction: getSize answers from the stored width
 * and height instead of measuring anything.
 */
package unnamed;

import androidx.annotation.NonNull;

@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
   private final int width;
   private final int height;

   public SizedTarget() {
      this(Integer.MIN_VALUE, Integer.MIN_VALUE);
   }

   public SizedTarget(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final void getSize(@NonNull SizeReadyCallback cb) {
      // The callback runs before getSize returns; an invalid size throws instead of calling back.
      if (Utils.isValidDimensions(this.width, this.height)) {
         cb.onSizeReady(this.width, this.height);
      } else {
         throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor or call override()");
      }
   }

   /**
    * getSize keeps no callback, so there is nothing to remove.
    */
   @Override
   public void removeCallback(@NonNull SizeReadyCallback cb) {
   }
}
