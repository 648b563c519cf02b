package unnamed;

import androidx.collection.LruCache;

public final class EmptyLruCache extends LruCache {
    /**
     * The class is final and this constructor protected, so only same-package code can create
     * instances.
     */
    protected EmptyLruCache() {
        super(0);
    }
}
