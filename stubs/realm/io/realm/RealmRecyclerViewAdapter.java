// Stand-in for Realm's io.realm.RealmRecyclerViewAdapter (realm-android-adapters): a RecyclerView adapter over a Realm
// collection that, with autoUpdate, redraws after each commit while it is attached to a RecyclerView.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean autoUpdate;
    private final OrderedRealmCollection<T> adapterData;
    private final Runnable listener = this::notifyDataSetChanged;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Realm realm = Realm.defaultOrNull();
        if (autoUpdate && realm != null) {
            // Redraws everything on any commit to the default Realm; the library watches the data
            // itself and notifies only the changed ranges.
            realm.changeListeners.add(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Realm realm = Realm.defaultOrNull();
        if (realm != null) {
            realm.changeListeners.remove(listener);
        }
    }

    @Override
    public int getItemCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    public T getItem(int index) {
        // A negative index gives null here; the library throws IllegalArgumentException.
        return adapterData != null && index >= 0 && index < adapterData.size() ? adapterData.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }
}
