// Stand-in for Realm's io.realm.RealmList: a list field of a model; a stored row's list is updated in place.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    /** Deletes every element's row (which also unlinks it from every list) and empties this list. */
    public boolean deleteAllFromRealm() {
        for (E element : new ArrayList<>(this)) {
            if (element instanceof RealmObject) {
                ((RealmObject) element).deleteFromRealm();
            }
        }
        clear();
        // Always true; Realm returns false for an empty list and throws for an unmanaged one.
        return true;
    }
}
