package com.cc.sensa.events;

/**
 * Event posted when an SBD message was received through the Iridium GO.
 */
public class SBDEvent {
}
