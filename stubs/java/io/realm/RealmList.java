/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the in-memory Realm replacement (see Realm): a list of stored objects, held by a model
 * field or made unmanaged with new RealmList(). Copy-on-write, so that the main thread can go over
 * it while a background transaction adds to it.
 */
public class RealmList<E extends RealmModel> extends CopyOnWriteArrayList<E> {

    public RealmList() {
    }

    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        // Works on an unmanaged list here; Realm throws UnsupportedOperationException for one.
        return new RealmQuery<>(null, this);
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        Realm.store.addListener(this, listener, null);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        Realm.store.removeListener(this, listener);
    }
}
