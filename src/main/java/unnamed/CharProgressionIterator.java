package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.CharIterator;

public final class CharProgressionIterator extends CharIterator {
    private final int finalElement;
    private boolean hasNext;
    private final int step;
    private int next;

    /**
     * Walks from first to last by step, and last must be hit exactly. Example: ('a', 'e', 2) yields
     * a, c, e. An empty range starts with hasNext false.
     */
    public CharProgressionIterator(char first, char last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasNext = true;
        if (step <= 0 ? first < last : first > last) {
            hasNext = false;
        }
        this.hasNext = hasNext;
        this.next = !hasNext ? last : first;
    }

    @Override // kotlin.collections.CharIterator
    public char nextChar() {
        int value = this.next;
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return (char) value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNext;
    }
}
