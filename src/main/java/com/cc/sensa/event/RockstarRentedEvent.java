/*
 * Event object carrying one public trackerName string, null until the sender sets it.
 */
package com.cc.sensa.event;

public class RockstarRentedEvent {

    public String trackerName;
}
