/*
 * Base class for list segments with a packed atomic counter. Bits from 16 up count pointers, and
 * the low bits count cleaned slots. A segment counts as removed once its pointer count is zero,
 * its cleaned count equals getMaxSlots(), and it is not the tail. release and retain change the
 * two parts, and tryRetain adds a pointer unless the segment is already removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SegmentBase<S extends SegmentBase<S>> extends ListNode<S> implements PendingState {

   public final long id;
   // pointer count lives above bit 16, cleaned slot count below
   private volatile int cleanedAndPointers$volatile;

   private final static AtomicIntegerFieldUpdater cleanedAndPointersUpdater =
         AtomicIntegerFieldUpdater.newUpdater(SegmentBase.class,
                                              "cleanedAndPointers$volatile");

   public SegmentBase(long id, @Nullable S prev, int pointers) {

      super(prev);
      this.id = id;
      // For example, 2 pointers give an initial value of 131072. With 32 max slots, the value
      // reaches 32 after two releases and 32 increments, and the segment then counts as removed.
      this.cleanedAndPointers$volatile = pointers << 16;
   }

   public abstract int getMaxSlots();

   public abstract void onCancellation(int index,
                                       @Nullable Throwable cause, @NotNull ExecutionContext context);

   public static final AtomicIntegerFieldUpdater getUpdater() {
      return cleanedAndPointersUpdater;
   }

   @Override
   public boolean isRemoved() {
      return getUpdater().get(this) == this.getMaxSlots() && !this.isTail();
   }

   public final boolean release() {
      // Subtracts one pointer (65536). Returns true when this drop leaves a removable segment, and
      // leaves the removal to the caller.
      return getUpdater().addAndGet(this, -65536) == this.getMaxSlots() && !this.isTail();
   }

   public final void retain() {

      // Adds one to the cleaned count. It removes the segment itself when the total reaches
      // getMaxSlots().
      if(getUpdater().incrementAndGet(this) == this.getMaxSlots()) {
         this.remove();
      }
   }

   public final boolean tryRetain() {

      AtomicIntegerFieldUpdater updater = getUpdater();

      int current;
      do {
         current = updater.get(this);
         // Gives up without changing anything once the segment is removed. Otherwise the
         // compare-and-set is retried until one pointer is added.
         if(current == this.getMaxSlots() && !this.isTail()) {
            return false;
         }
      }
      while(!updater.compareAndSet(this, current, current + 65536));

      return true;
   }
}
