/*
 * Event whose eventName is meant to hold one of the four codes below; nothing enforces this, and
 * it defaults to 0, DEVICE_CONNECTED.
 */
package com.cc.sensa.event;

public class RockstarEvent {

    public static final int DEVICE_CONNECTED            = 0;
    public static final int DEVICE_DISCONNECTED         = 1;
    public static final int ACTIVATION_COMPLETED        = 2;
    public static final int DEVICE_DISCONNECTED_UNV     = 3;

    public int eventName;
}
