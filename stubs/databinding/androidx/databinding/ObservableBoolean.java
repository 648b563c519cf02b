// Stand-in for the androidx data-binding runtime, which no registry serves: the members hand-written bindings use.
package androidx.databinding;

/** Stand-in for the data-binding runtime's ObservableBoolean: a boolean value that notifies its callbacks when it changes. */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
        this(false);
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
