/*
 * Four brightness levels, 25 to 100 in steps of 25, so the number in each name is 25 × (ordinal +
 * 1).
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterScreenScreenBrightness.
 */
public enum R7GenericDeviceValueScreenScreenBrightness {
    R7GenericDeviceValueScreenScreenBrightness25,
    R7GenericDeviceValueScreenScreenBrightness50,
    R7GenericDeviceValueScreenScreenBrightness75,
    R7GenericDeviceValueScreenScreenBrightness100,
}
