/*
 * Event object carrying one public flag, isReturned, set by whoever posts it.
 */
package com.cc.sensa.event;

public class IridiumRentedEvent {

    public boolean isReturned;
}
