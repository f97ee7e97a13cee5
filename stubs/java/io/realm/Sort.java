package io.realm;

/**
 * Part of the in-memory Realm replacement (see Realm): the order of findAllSorted.
 */
public enum Sort {
    ASCENDING
}
