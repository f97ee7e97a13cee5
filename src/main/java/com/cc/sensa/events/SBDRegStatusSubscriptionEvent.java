/*
 * Holds the raw code; its meanings differ from the network registration codes, so the two need
 * separate decoding.
 */
package com.cc.sensa.events;

/**
 * Event carrying the SBD registration state from a NOTIFY: "0" unregistered, "1" registering,
 * "2" registered, "3" detaching.
 */
public class SBDRegStatusSubscriptionEvent {

    public String status;

    public SBDRegStatusSubscriptionEvent(String status) {
        this.status = status;
    }
}
