/*
 * Six activation error kinds: timeout, authentication, communication, state, device not ready and
 * capability.
 */
package uk.vallaren.connect.enums;

public enum R7ActivationError {
    R7ActivationErrorTimeout,
    R7ActivationErrorAuthentication,
    R7ActivationErrorCommunication,
    R7ActivationErrorState,
    R7ActivationErrorDeviceNotReady,
    R7ActivationErrorCapability
}
