/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx;

import android.app.Application;

/** Initialization succeeds at once and reports it to the listener before returning. */
public class SKMaps {
    private static final SKMaps instance = new SKMaps();

    private boolean initialized;

    public static SKMaps getInstance() {
        return instance;
    }

    public boolean isSKMapsInitialized() {
        return initialized;
    }

    public void initializeSKMaps(Application application, SKMapsInitializationListener listener, SKMapsInitSettings settings) {
        initialized = true;
        listener.onLibraryInitialized(true);
    }
}
