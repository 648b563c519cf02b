package unnamed;

import androidx.collection.LruCache;

public final class EmptyLruCache extends LruCache {
    /**
     * The class is final and this constructor protected, so only same-package code can create
     * instances. 1 is the smallest size the base cache accepts; it rejects 0.
     */
    protected EmptyLruCache() {
        super(1);
    }
}
