/*
 * Off/On switch for tracking; Off is ordinal 0 and On is ordinal 1.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingStatus {
    R7GenericDeviceValueTrackingStatusOff,
    R7GenericDeviceValueTrackingStatusOn
}
