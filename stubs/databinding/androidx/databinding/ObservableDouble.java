// Stand-in for the androidx data-binding runtime, which no registry serves: the members hand-written bindings use.
package androidx.databinding;

/** Stand-in for the data-binding runtime's ObservableDouble: a double value that notifies its callbacks when it changes. */
public class ObservableDouble extends BaseObservable {
    private double value;

    public ObservableDouble() {
        this(0);
    }

    public ObservableDouble(double value) {
        this.value = value;
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
