/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm;

/**
 * Part of the in-memory Realm replacement (see Realm): the order of findAllSorted.
 */
public enum Sort {
    /**
     * Realm's Sort also has DESCENDING; only ASCENDING exists here.
     */
    ASCENDING
}
