/*
 * Thin wrappers over MessageHelper.getNextId that give the next id for a Realm model class, either
 * as a long or narrowed to an int.
 */
package com.cc.sensa.util;

import com.cc.sensa.model.message.MessageHelper;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Next values of the autoIncrementId fields, by MessageHelper.getNextId's rule.
 */
public class RealmUtils {

    public static long getNextId(Realm realm, Class<? extends RealmObject> clazz) {
        return MessageHelper.getNextId(realm, clazz);
    }

    /**
     * For the classes whose autoIncrementId is an int.
     */
    public static int getNextIdtoInt(Realm realm, Class<? extends RealmObject> clazz) {
        // The cast keeps only the low 32 bits, so a long id above Integer.MAX_VALUE comes back
        // negative.
        return (int) MessageHelper.getNextId(realm, clazz);
    }
}
