/*
 * A single flag fixed at construction, read by subscribers directly.
 */
package com.cc.sensa.events;

/**
 * Event carrying whether the SIP connection to the Iridium GO is up.
 */
public class SIPConnectionEvent {

    public boolean connected;

    public SIPConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
