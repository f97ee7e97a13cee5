/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm.internal;

/**
 * Part of the in-memory Realm replacement (see io.realm.Realm): the type of Realm's generated
 * managed subclasses. The replacement stores the models themselves, so nothing implements it.
 */
public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState; only this method exists here.
     */
    void realm$injectObjectContext();
}
