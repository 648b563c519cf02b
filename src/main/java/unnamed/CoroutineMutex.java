package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

public final class CoroutineMutex extends AbstractSlot<Waiter<?>> {

    @NotNull
    private final AtomicReference<Object> _state = new AtomicReference<Object>(null);

    @Override
    public boolean allocate(@NotNull Waiter<?> node) {
        if (AtomicRefs.get(_state) != null) {
            return false;
        } else {
            AtomicRefs.set(_state, SlotStates.none());
            return true;
        }
    }

    @Nullable
    public final Object lock(@NotNull Resumable<? super Unit> cont) {
        CancellableResumable cancellable = new CancellableResumable<>(ResumableInterceptors.intercepted(cont), 1);
        cancellable.initCancellability();
        if (!getState(this).compareAndSet(SlotStates.none(), cancellable)) {
            Outcome.Companion companion = Outcome.Companion;
            cancellable.resumeWith(Outcome.of(Unit.INSTANCE));
        }

        Object result = cancellable.getResult();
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
    public Resumable<Unit>[] free(@NotNull Waiter<?> node) {
        AtomicRefs.set(_state, (Object) null);
        return SlotConstants.EMPTY_RESUMES;
    }

    public final void unlock() {
        AtomicReference<Object> reference;
        while(true) {
            reference = this._state;
            Object waiter = AtomicRefs.get(reference);
            if (waiter == null) {
                return;
            }

            if (waiter == SlotStates.pending()) {
                return;
            }

            if (waiter != SlotStates.none()) {
                if (!this._state.compareAndSet(waiter, SlotStates.none())) {
                    continue;
                }

                CancellableResumable continuation = (CancellableResumable) waiter;
                Outcome.Companion companion = Outcome.Companion;
                continuation.resumeWith(Outcome.of(Unit.INSTANCE));
                return;
            }

            if (this._state.compareAndSet(waiter, SlotStates.pending())) {
                return;
            }
        }
    }

    public final boolean markUnlocked() {
        Object andSet = this._state.getAndSet(SlotStates.none());
        NullChecks.checkNotNull(andSet);
        return andSet == SlotStates.pending();
    }

    public static final AtomicReference getState(CoroutineMutex mutex) {
        return mutex._state;
    }

}
