/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the call broadcast's action (the stand-in places no calls). */
public class NgnInviteEventArgs {

    public static final String ACTION_INVITE_EVENT = "org.doubango.ngn.events.ACTION_INVITE_EVENT";
}
