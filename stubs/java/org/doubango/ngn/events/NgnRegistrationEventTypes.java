/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the registration outcomes the stand-in broadcasts. */
public enum NgnRegistrationEventTypes {
    /**
     * Doubango's enum also has REGISTRATION_NOK and REGISTRATION_INPROGRESS.
     */
    REGISTRATION_OK,
    UNREGISTRATION_OK,
    UNREGISTRATION_NOK,
    UNREGISTRATION_INPROGRESS
}
