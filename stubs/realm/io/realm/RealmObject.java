// Stand-in for Realm's io.realm.RealmObject: the base of the stored models; a managed object is the stored row itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The Realm holding this row; null while the object is unmanaged. */
    transient Realm realm;

    transient boolean deleted;

    public final void deleteFromRealm() {
        // An unmanaged object is skipped here; Realm throws IllegalArgumentException for it.
        if (realm != null) {
            realm.delete(this);
        }
    }

    public final boolean isValid() {
        return !deleted;
    }
}
