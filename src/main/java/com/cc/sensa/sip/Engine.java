/*
 * Subclass of NgnEngine whose getInstance creates an Engine the first time and keeps it in the
 * inherited sInstance field, so later calls return that same engine; setMainActivity stores the
 * activity on it.
 */
package com.cc.sensa.sip;

import android.app.Activity;

import org.doubango.ngn.NgnEngine;

/**
 * The app's SIP engine: the NGN engine that SipManager drives, one for the app, which also keeps
 * the main screen it serves.
 */
public class Engine extends NgnEngine {

    private Activity mMainActivity;

    public static NgnEngine getInstance() {
        if (sInstance == null) {
            sInstance = new Engine();
        }
        return sInstance;
    }

    public void setMainActivity(Activity mainActivity) {
        mMainActivity = mainActivity;
    }
}
