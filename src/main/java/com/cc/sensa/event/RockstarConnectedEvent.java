/*
 * Empty marker event with no payload: its type alone is the signal.
 */
package com.cc.sensa.event;

public class RockstarConnectedEvent {}
