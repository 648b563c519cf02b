/*
 * Read-only view over a StringList. Size, get, getRaw and getUnderlyingElements read through to
 * the wrapped list, so later changes to it show through this view. The mutators overridden here
 * throw UnsupportedOperationException: add(ByteString), the iterator's remove, and the list
 * iterator's add, set and remove. Both iterators wrap the wrapped list's own iterators instead of
 * using AbstractList's index-based ones.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class ReadOnlyStringList extends AbstractList<String> implements StringList, RandomAccess {

    private final StringList list;

    public ReadOnlyStringList(StringList list) {
        this.list = list;
    }

    /**
     * Static accessor that the anonymous iterators use to reach the wrapped list.
     */
    public static StringList unwrap(ReadOnlyStringList list) {
        return list.list;
    }

    @Override
    public StringList getUnmodifiableView() {
        // The view is already read-only, so it returns itself and no second wrapper is made.
        return this;
    }

    @Override
    public List<?> getUnderlyingElements() {
        return list.getUnderlyingElements();
    }

    @Override
    public Object getRaw(int i) {
        return list.getRaw(i);
    }

    @Override
    public void add(ByteString element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            // The delegate is taken from the wrapped list when the iterator is created, so
            // iteration follows that list's own iterator.
            public Iterator<String> delegate = ReadOnlyStringList.unwrap(ReadOnlyStringList.this).iterator();

            @Override
            public String next() {
                return this.delegate.next();
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public ListIterator<String> listIterator(final int index) {
        return new ListIterator<String>() {
            // Starts at index, so the first next() returns element index and the first previous()
            // returns element index-1.
            public ListIterator<String> delegate = ReadOnlyStringList.unwrap(ReadOnlyStringList.this).listIterator(index);

            @Override
            public void add(String s) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String next() {
                return (String) delegate.next();
            }

            @Override
            public String previous() {
                return (String) delegate.previous();
            }

            @Override
            public void set(String s) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return delegate.hasPrevious();
            }

            @Override
            public int nextIndex() {
                return delegate.nextIndex();
            }

            @Override
            public int previousIndex() {
                return delegate.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String get(int i) {
        // The cast expects the wrapped list to return a String at i, while getRaw gives the stored
        // object without a cast.
        return (String) list.get(i);
    }
}
