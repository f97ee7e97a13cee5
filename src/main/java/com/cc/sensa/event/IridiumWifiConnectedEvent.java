/*
 * Event object carrying one public flag, isConnected, set by whoever posts it.
 */
package com.cc.sensa.event;

public class IridiumWifiConnectedEvent {

    public boolean isConnected;
}
