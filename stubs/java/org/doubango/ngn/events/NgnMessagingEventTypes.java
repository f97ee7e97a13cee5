package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the messaging event the stand-in broadcasts. */
public enum NgnMessagingEventTypes {
    INCOMING
}
