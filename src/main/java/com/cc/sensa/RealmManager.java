/*
 * Lazily opens one shared default Realm and hands that same instance to every caller until
 * closeRealm.
 */
package com.cc.sensa;

import io.realm.Realm;

/**
 * Keeps the Realm instance of the UI thread open for the scope of the activity; callers use it
 * without closing it, and RealmScopeListener closes it when that scope ends.
 */
public class RealmManager {

    /**
     * Static, so it outlives any one activity; it must only be used on the thread that opened it.
     */
    private static Realm realm;

    public static Realm getRealm() {
        // A closed instance is replaced, so a call after closeRealm opens a fresh one.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    public static void closeRealm() {
        if (realm != null) {
            realm.close();
            // Cleared so that a later getRealm opens a new instance.
            realm = null;
        }
    }
}
