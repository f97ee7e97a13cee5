/*
 * Four lock states, with the incorrect PIN state at ordinal 2 and Unknown last at ordinal 3.
 */
package uk.vallaren.connect.enums;

public enum R7LockState {
    R7LockStateUnlocked,
    R7LockStateLocked,
    R7LockStateIncorrectPin,
    R7LockStateUnknown
}
