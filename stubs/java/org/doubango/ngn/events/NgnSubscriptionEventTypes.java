package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the subscription event the stand-in broadcasts. */
public enum NgnSubscriptionEventTypes {
    INCOMING_NOTIFY
}
