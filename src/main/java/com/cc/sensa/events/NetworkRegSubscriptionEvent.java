/*
 * Holds the code as the received string, unparsed and unchecked, in a public field.
 */
package com.cc.sensa.events;

/**
 * Event carrying the Iridium network registration status from a NOTIFY: "0" unregistered,
 * "1" registered, "2" searching, "3" denied.
 */
public class NetworkRegSubscriptionEvent {

    public String status;

    public NetworkRegSubscriptionEvent(String status) {
        this.status = status;
    }
}
