package com.cc.sensa;

import android.app.Application;

import io.realm.Realm;

/**
 * The application: sets up the database when the process starts.
 */
public class SensaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
