/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.services;

/** Stand-in for the Doubango NGN stack: the configuration entries the app writes for registration. */
public interface INgnConfigurationService {

    /**
     * Doubango's interface also has boolean and float entries.
     */
    boolean putString(String entry, String value);

    boolean putInt(String entry, int value);

    String getString(String entry, String defaultValue);

    int getInt(String entry, int defaultValue);

    boolean commit();
}
