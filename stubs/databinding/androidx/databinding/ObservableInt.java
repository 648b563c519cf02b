// Stand-in for the androidx data-binding runtime, which no registry serves: the members hand-written bindings use.
package androidx.databinding;

/** Stand-in for the data-binding runtime's ObservableInt: a int value that notifies its callbacks when it changes. */
public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt() {
        this(0);
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
