/*
 * Replacement for the Realm database (native code that can't run here): a small in-memory store.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the in-memory Realm replacement (see io.realm.Realm): marks the field that
 * createObject(Class, value) sets, unique among the rows of the class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
