package org.doubango.ngn.events;

/** Stand-in for the Doubango NGN stack: the registration outcomes the stand-in broadcasts. */
public enum NgnRegistrationEventTypes {
    REGISTRATION_OK,
    UNREGISTRATION_OK,
    UNREGISTRATION_NOK,
    UNREGISTRATION_INPROGRESS
}
