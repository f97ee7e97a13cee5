/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import com.cc.sensa.model.ItemInformation;

/**
 * Part of the in-memory Realm replacement (see Realm): the name of Realm's generated subclass,
 * which ItemInformation's @Parcel(implementations) lists. The replacement stores ItemInformation itself.
 */
public class ItemInformationRealmProxy extends ItemInformation {
}
