/*
 * Application subclass that initialises Realm before any activity or service of the process runs.
 */
package com.cc.sensa;

import io.realm.Realm;

import org.doubango.ngn.NgnApplication;

/**
 * The application: sets up the database when the process starts; as an NgnApplication it gives the
 * SIP stack the app's Context.
 */
public class SensaApplication extends NgnApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to come before any Realm.getDefaultInstance, which is why it runs at
        // process start.
        Realm.init(this);
    }
}
