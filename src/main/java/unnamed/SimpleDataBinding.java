/*
 * Gives its subclasses one dirty flag and one rebind path. observe registers an Observable under a
 * local field id, and any change to a registered field, or a call to invalidateAll, sets the flag
 * and schedules a rebind. executeBindings then clears the flag and runs the subclass's bind, so
 * subclasses only choose what to observe and how to copy values into views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written bindings of the login, sign-up and custom-field layouts: any change of
 * an observed value, or a new variable, schedules one call of bind().
 */
public abstract class SimpleDataBinding extends ViewDataBinding {
    /**
     * Set by invalidateAll and by any observed change; cleared when executeBindings starts.
     */
    private boolean dirty;

    protected SimpleDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Observes {@code observable} as local field {@code localFieldId} (for the bindings' shared helpers). */
    void observe(int localFieldId, @Nullable Observable observable) {
        // Passing null stops observing under that id; the id must be below the localFieldCount
        // given to the constructor.
        updateRegistration(localFieldId, observable);
    }

    /** Puts the variables' current values into the views. */
    protected abstract void bind();

    @Override
    protected void executeBindings() {
        // Cleared before bind so a change made while binding is not lost: it sets the flag again
        // and schedules another pass.
        dirty = false;
        bind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field leads to the same full bind, so which one changed is ignored.
        dirty = true;
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is known by id; subclasses expose typed setters instead.
        return false;
    }
}
