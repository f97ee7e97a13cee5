package io.realm;

/**
 * Part of the in-memory Realm replacement (see Realm): the type of every stored object.
 */
public interface RealmModel {
}
