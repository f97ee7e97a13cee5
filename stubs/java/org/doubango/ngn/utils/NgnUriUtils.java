/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.utils;

import org.doubango.ngn.NgnEngine;

/** Stand-in for the Doubango NGN stack: SIP address helpers. */
public class NgnUriUtils {

    /** "sip:" prefixed, in the configured realm when the address names none. */
    public static String makeValidSipUri(String uri) {
        if (uri.startsWith("sip:")) {
            return uri;
        }
        if (uri.contains("@")) {
            return "sip:" + uri;
        }
        return "sip:" + uri + "@" + NgnEngine.getInstance().getConfigurationService()
                .getString(NgnConfigurationEntry.NETWORK_REALM, "");
    }

    /** The user part of a SIP address. */
    public static String getUserName(String uri) {
        String user = uri.startsWith("sip:") ? uri.substring(4) : uri;
        return user.split("@", 2)[0];
    }
}
