// Stand-in for Realm's io.realm.RealmResults: the live result of a query (it reruns after each write), read-only as a list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        if (rows == null || version != query.realm.version) {
            rows = query.evaluate();
            version = query.realm.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates a snapshot, so deleting rows while iterating skips none. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.copySorted(fieldName, sortOrder));
    }

    /**
     * Neither this nor setBoolean checks for an open write transaction, whereas Realm throws
     * IllegalStateException when either is called outside one.
     */
    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        List<E> snapshot = new ArrayList<>(rows());
        query.realm.deleteAll((List<? extends RealmObject>) snapshot);
        return !snapshot.isEmpty();
    }

    public void setBoolean(String fieldName, boolean value) {
        for (E row : new ArrayList<>(rows())) {
            Realm.write(row, fieldName, value);
        }
        query.realm.version++;
    }
}
