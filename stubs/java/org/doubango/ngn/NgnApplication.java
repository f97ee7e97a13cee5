/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Doubango NGN stack's Application base class (the native SIP stack can't be
 * had): it keeps the application object so that the stack and the app reach the app's Context.
 */
public class NgnApplication extends Application {

    private static NgnApplication sInstance;

    public NgnApplication() {
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }
}
