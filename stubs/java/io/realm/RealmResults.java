/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the in-memory Realm replacement (see Realm): the live result of a query. It runs the
 * query again when the store has changed since it last did; an iteration goes over the rows as
 * they were when it began.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
    }

    /**
     * Readable from any thread here; Realm throws IllegalStateException when results are read on a
     * thread other than their Realm's.
     */
    private synchronized List<E> rows() {
        long current = Realm.store.version.get();
        if (current != version) {
            rows = query.select(sortField);
            version = current;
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

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.store.addListener(this, listener, realm);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        Realm.store.removeListener(this, null);
    }
}
