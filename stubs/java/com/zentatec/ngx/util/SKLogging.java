/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.util;

import android.util.Log;

/** Writes to the Android log while logs are enabled. */
public class SKLogging {
    private static boolean enabled;

    public static void enableLogs(boolean enable) {
        enabled = enable;
    }

    public static void writeLog(String tag, String message, int level) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
