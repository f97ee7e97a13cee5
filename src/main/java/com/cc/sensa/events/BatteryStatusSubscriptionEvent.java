/*
 * Holds four public strings, set in constructor order capacity, present, charging, temperature;
 * nothing is parsed or checked, so a subscriber converts them itself.
 */
package com.cc.sensa.events;

/**
 * Event carrying the Iridium GO battery state from a NOTIFY, as raw strings.
 */
public class BatteryStatusSubscriptionEvent {

    public String strBatteryCapacity;
    public String strBatteryPresent;
    public String strBatteryCharging;
    public String strBatteryTemperature;

    public BatteryStatusSubscriptionEvent(String capacity, String present, String charging, String temperature) {
        this.strBatteryCapacity = capacity;
        this.strBatteryPresent = present;
        this.strBatteryCharging = charging;
        this.strBatteryTemperature = temperature;
    }
}
