/*
 * The value stays a string; a subscriber needing a number parses it itself.
 */
package com.cc.sensa.events;

/**
 * Event carrying the Iridium GO signal strength, "0" to "5", from a NOTIFY.
 */
public class SignalStrengthSubscriptionEvent {

    public String value;

    public SignalStrengthSubscriptionEvent(String value) {
        this.value = value;
    }
}
