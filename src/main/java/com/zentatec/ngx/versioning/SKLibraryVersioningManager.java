/*
 * Hands out one lazily created shared instance whose collectData call wraps the app key, map
 * version, device type and OS version in a versioning record and logs them.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

public class SKLibraryVersioningManager {

    static {
        // Runs once when the class initializes, so a missing native library throws
        // UnsatisfiedLinkError at that point.
        System.loadLibrary("ngnative");
    }

    private static volatile SKLibraryVersioningManager instance = null;

    /**
     * Get the library versioning manager instance
     */
    public static SKLibraryVersioningManager getInstance() {
        if (instance == null) {
            synchronized (SKLibraryVersioningManager.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance, and volatile makes the finished object visible to other
                // threads.
                if (instance == null) {
                    instance = new SKLibraryVersioningManager();
                }
            }
        }
        return instance;
    }

    public void collectData (final String appKey, final String currentMapVersionStr,
            final String deviceTypeStr, final String osVersionStr) {
        final SKLibraryVersioning versioningEntity = new SKLibraryVersioning(appKey,
                "3.0.3", currentMapVersionStr, "publicSDK", deviceTypeStr,
                osVersionStr, "insert core branch here");
        // the API key is not written to the log
        SKLogging.writeLog("SKLibraryVersioningManager", "Collecting data: apikey=<hidden>" +
                " SDK version=3.0.3 map version="
                + currentMapVersionStr + " buildType=publicSDK deviceType=" + deviceTypeStr +
                " osVersion=" + osVersionStr, 0);
    }

}
