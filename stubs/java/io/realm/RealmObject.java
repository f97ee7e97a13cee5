/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

/**
 * Part of the in-memory Realm replacement (see Realm): the superclass of the stored models.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes the object from the store and from every list that holds it.
     */
    public final void deleteFromRealm() {
        // Needs no transaction here, unlike Realm, which throws outside one.
        Realm.store.delete(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        Realm.store.addListener(this, listener, null);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        Realm.store.removeListener(this, listener);
    }
}
