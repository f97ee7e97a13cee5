/*
 * Six connection states, declared from Idle at ordinal 0 through Connected at ordinal 5.
 */
package uk.vallaren.connect.enums;

public enum R7ConnectionState {
    R7ConnectionStateIdle,
    R7ConnectionStateOff,
    R7ConnectionStateReady,
    R7ConnectionStateDiscovering,
    R7ConnectionStateConnecting,
    R7ConnectionStateConnected
}
