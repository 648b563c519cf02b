/*
 * Serializable mutable box for one value; toString prints the value or "null".
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder<T> implements Serializable {

    public T value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

}
