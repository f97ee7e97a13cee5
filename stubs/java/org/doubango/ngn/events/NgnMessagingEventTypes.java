/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the messaging event the stand-in broadcasts. */
public enum NgnMessagingEventTypes {
    /**
     * Doubango's enum also has OUTGOING, SUCCESS and FAILURE.
     */
    INCOMING
}
