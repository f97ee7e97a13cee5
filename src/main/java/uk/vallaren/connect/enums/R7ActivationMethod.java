/*
 * Two activation methods, Internet at ordinal 0 and Satellite at ordinal 1.
 */
package uk.vallaren.connect.enums;

public enum R7ActivationMethod {
    R7ActivationMethodInternet,
    R7ActivationMethodSatellite
}
