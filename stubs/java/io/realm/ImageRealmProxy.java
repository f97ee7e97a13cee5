/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

import com.cc.sensa.model.Image;

/**
 * Part of the in-memory Realm replacement (see Realm): the name of Realm's generated subclass,
 * which Image's @Parcel(implementations) lists. The replacement stores Image itself.
 */
public class ImageRealmProxy extends Image {
}
