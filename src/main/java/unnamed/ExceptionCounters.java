/*
 * Keeps two tallies, one for recorded and one for dropped on-demand exceptions, each in an
 * AtomicInteger so that concurrent increments are never lost; only the dropped tally has a reset.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ExceptionCounters {

    private final AtomicInteger recordedOnDemandExceptions = new AtomicInteger();
    private final AtomicInteger droppedOnDemandExceptions = new AtomicInteger();

    public void countDroppedException() {
        droppedOnDemandExceptions.getAndIncrement();
    }
    public void countRecordedException() {
        recordedOnDemandExceptions.getAndIncrement();
    }
    /**
     * Only the dropped tally goes back to zero here; the recorded tally keeps growing.
     */
    public void resetDroppedCount() {
        droppedOnDemandExceptions.set(0);
    }
}
