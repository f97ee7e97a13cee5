/*
 * Fix counts 1, 5, 10 and 30 in ascending order, with Unknown last at ordinal 4, so compareTo
 * ranks it above 30Fix.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGPSFixesBeforeAccept.
 */
public enum R7GenericDeviceValueGPSFixesbeforeaccept {
    R7GenericDeviceValueGPSFixesbeforeaccept1Fix,
    R7GenericDeviceValueGPSFixesbeforeaccept5Fix,
    R7GenericDeviceValueGPSFixesbeforeaccept10Fix,
    R7GenericDeviceValueGPSFixesbeforeaccept30Fix,
    R7GenericDeviceValueGPSFixesbeforeacceptUnknown,
}
