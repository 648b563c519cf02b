// Stand-in for the androidx data-binding runtime, which no registry serves: the members hand-written bindings use.
package androidx.databinding;

/** Stand-in for the data-binding runtime's ObservableField: a value that notifies its callbacks when it changes. */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
