/*
 * Two desist statuses, with NoActivation at ordinal 0 and NoApp at ordinal 1.
 */
package uk.vallaren.connect.enums;

public enum R7ActivationDesistStatus {
    R7ActivationDesistStatusNoActivation,
    R7ActivationDesistStatusNoApp
}
