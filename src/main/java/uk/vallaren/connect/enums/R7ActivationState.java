/*
 * Five activation states, with Unknown first at ordinal 0 and Error last at ordinal 4.
 */
package uk.vallaren.connect.enums;

public enum R7ActivationState {
    R7ActivationStateUnknown,
    R7ActivationStatePending,
    R7ActivationStateActivating,
    R7ActivationStateActivated,
    R7ActivationStateError
}
