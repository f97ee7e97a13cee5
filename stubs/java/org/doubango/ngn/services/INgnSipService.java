/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.services;

import android.content.Context;

import org.doubango.ngn.sip.NgnSipStack;

/** Stand-in for the Doubango NGN stack: registration with the configured SIP server. */
public interface INgnSipService {

    boolean register(Context context);

    boolean unRegister();

    boolean isRegistered();

    NgnSipStack getSipStack();
}
