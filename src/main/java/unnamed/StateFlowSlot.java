/*
 * One collector's slot in a state flow, holding its whole state in one atomic reference: null
 * while free, a NONE marker once allocated, a PENDING marker when a new value waits, or the
 * collector's parked continuation. allocateLocked and freeLocked move between free and NONE.
 * makePending, from the emitting side, either wakes the parked collector or records PENDING.
 * awaitPending, from the collector, suspends unless a value is already pending, and takePending
 * consumes the marker. Transitions other than allocation and freeing use compare-and-set, so
 * emitter and collector may race without a lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StateFlowSlot extends AbstractSharedFlowSlot<StateFlowImpl<?>> {

    @NotNull
    private final AtomicReference<Object> _state = new AtomicReference<Object>(null);

    @Override
    public boolean allocateLocked(@NotNull StateFlowImpl<?> flow) {
        // A non-null state means another collector holds the slot, so it is refused.
        if (AtomicRefs.get(_state) != null) {
            return false;
        } else {
            AtomicRefs.set(_state, SlotStates.none());
            return true;
        }
    }

    @Nullable
    public final Object awaitPending(@NotNull Continuation<? super Unit> cont) {
        CancellableResumable cancellable = new CancellableResumable<>(ResumableInterceptors.intercepted(cont), 1);
        cancellable.initCancellability();
        // Only a slot in NONE can take the continuation; if the state is PENDING a value has
        // already arrived, so the continuation is resumed at once and the collector does not
        // suspend.
        if (!getState(this).compareAndSet(SlotStates.none(), cancellable)) {
            cancellable.resumeWith(Outcome.of(Unit.INSTANCE));
        }

        Object result = cancellable.getResult();
        // The suspension marker means the collector is now parked until makePending resumes it;
        // any other result means it was already resumed and Unit is returned.
        if (result == Suspension.marker()) {
            SuspensionProbes.onSuspended(cont);
        }

        if (result == Suspension.marker()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    @NotNull
    public Continuation<Unit>[] freeLocked(@NotNull StateFlowImpl<?> flow) {
        AtomicRefs.set(_state, (Object) null);
        // Freeing never has waiters to wake, so no continuations are returned.
        return SlotConstants.EMPTY_RESUMES;
    }

    public final void makePending() {
        AtomicReference<Object> reference;
        while(true) {
            reference = this._state;
            Object waiter = AtomicRefs.get(reference);
            // A free slot has no collector to notify.
            if (waiter == null) {
                return;
            }

            // Already pending: several emissions before the collector looks collapse into one.
            if (waiter == SlotStates.pending()) {
                return;
            }

            // Anything else is a parked continuation. It is swapped for NONE first so only one
            // caller resumes it, and a lost race retries the loop.
            if (waiter != SlotStates.none()) {
                if (!this._state.compareAndSet(waiter, SlotStates.none())) {
                    continue;
                }

                CancellableResumable continuation = (CancellableResumable) waiter;
                continuation.resumeWith(Outcome.of(Unit.INSTANCE));
                return;
            }

            // NONE becomes PENDING; if another thread changed the state in between, the loop reads
            // it again.
            if (this._state.compareAndSet(waiter, SlotStates.pending())) {
                return;
            }
        }
    }

    public final boolean takePending() {
        // Resets to NONE in one step, so a value pending before the call is reported once and not
        // again.
        Object andSet = this._state.getAndSet(SlotStates.none());
        // The slot must be allocated; a null state here fails the check.
        NullChecks.checkNotNull(andSet);
        return andSet == SlotStates.pending();
    }

    public static final AtomicReference getState(StateFlowSlot slot) {
        return slot._state;
    }

}
