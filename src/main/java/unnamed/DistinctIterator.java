/*
 * Lazily yields each source element whose selected key has not appeared before, keeping the first
 * occurrence. Kotlin's AbstractIterator base calls computeNext when the caller asks for the next
 * element.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.collections.AbstractIterator;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class DistinctIterator<T, K> extends AbstractIterator<T> {
    
    private final Iterator<T> source;
    private final Function1<T, K> keySelector;
    private final HashSet<K> observed;
    
    public DistinctIterator(
        @NotNull Iterator<? extends T> source,
        @NotNull Function1<? super T, ? extends K> keySelector
    ) {
        super();
        this.source = (Iterator<T>) source;
        this.keySelector = (Function1<T, K>) keySelector;
        this.observed = new HashSet<>();
    }
    
    @Override
    public void computeNext() {
        while (this.source.hasNext()) {
            T next = this.source.next();
            K key = this.keySelector.invoke(next);
            // add returns false for a key already seen, so that element is skipped. For keys a, b,
            // a, only the first two elements are yielded.
            if (this.observed.add(key)) {
                setNext(next);
                return;
            }
        }
        // Reached only once the source is exhausted.
        done();
    }
}
