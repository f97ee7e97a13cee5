/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import com.cc.sensa.model.Service;

/**
 * Part of the in-memory Realm replacement (see Realm): the name of Realm's generated subclass,
 * which Service's @Parcel(implementations) lists. The replacement stores Service itself.
 */
public class ServiceRealmProxy extends Service {
}
