/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the MSRP broadcast's action (the stand-in has no MSRP). */
public class NgnMsrpEventArgs {

    public static final String ACTION_MSRP_EVENT = "org.doubango.ngn.events.ACTION_MSRP_EVENT";
}
