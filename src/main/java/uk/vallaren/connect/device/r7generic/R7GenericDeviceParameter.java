/*
 * Names the device settings and readings as 53 constants, mostly grouped by a prefix such as
 * Alerts, External, Framework, GPS, Screen or Tracking. The constants hold no fields or methods,
 * so ordinal() and name() are the only data each one carries. Nothing in this type links a
 * parameter to the value enum whose Javadoc names it. Inserting or reordering constants shifts the
 * ordinal of every constant after the change.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device parameter identifiers.
 */
public enum R7GenericDeviceParameter {
    R7GenericDeviceParameterAlertsTimerStatus,
    R7GenericDeviceParameterAlertsTimerTimeout,
    R7GenericDeviceParameterAlertsBluetoothLossStatus,
    R7GenericDeviceParameterAlertsCollisionDuration,
    R7GenericDeviceParameterAlertsCollisionStatus,
    R7GenericDeviceParameterAlertsCollisionThreshold,
    R7GenericDeviceParameterAlertsDeadmanStatus,
    R7GenericDeviceParameterAlertsDeadmanTimeout,
    R7GenericDeviceParameterAlertsGeofenceDistance,
    R7GenericDeviceParameterAlertsGeofenceCheckFrequency,
    R7GenericDeviceParameterAlertsGeofenceStatus,
    R7GenericDeviceParameterAlertsPowerLossStatus,
    R7GenericDeviceParameterAlertsTemperatureCheckFrequency,
    R7GenericDeviceParameterAlertsHotTemperature,
    R7GenericDeviceParameterAlertsColdTemperature,
    R7GenericDeviceParameterAlertsTemperatureStatus,
    R7GenericDeviceParameterExternalBaudRate,
    R7GenericDeviceParameterExternalStatus,
    R7GenericDeviceParameterExternalSampleRate,
    R7GenericDeviceParameterFrameworkBatteryLevel,
    R7GenericDeviceParameterFrameworkInboxCount,
    R7GenericDeviceParameterFrameworkOutboxConfirm,
    R7GenericDeviceParameterFrameworkSerialRX,
    R7GenericDeviceParameterFrameworkSerialTX,
    R7GenericDeviceParameterFrameworkLocation,
    R7GenericDeviceParameterGPSEarlyWakeup,
    R7GenericDeviceParameterGPSMode,
    R7GenericDeviceParameterGPSFixesBeforeAccept,
    R7GenericDeviceParameterGPSHotStatus,
    R7GenericDeviceParameterGpxLoggingPeriod,
    R7GenericDeviceParameterGpxLoggingStatus,
    R7GenericDeviceParameterMailboxCheckFrequency,
    R7GenericDeviceParameterMailboxCheckStatus,
    R7GenericDeviceParameterPrivateLogging,
    R7GenericDeviceParameterPrivateLogo,
    R7GenericDeviceParameterPrivateUserMode,
    R7GenericDeviceParameterScreenAccessPin,
    R7GenericDeviceParameterScreenNonActivityThreshold,
    R7GenericDeviceParameterScreenScreenBrightness,
    R7GenericDeviceParameterScreenTimeout,
    R7GenericDeviceParameterScreenStealthStatus,
    R7GenericDeviceParameterSystemEncryptionStatus,
    R7GenericDeviceParameterTrackingActivitySenseStatus,
    R7GenericDeviceParameterTrackingActivitySenseLowThreshold,
    R7GenericDeviceParameterTrackingActivitySenseHighThreshold,
    R7GenericDeviceParameterTrackingBurstFixPeriod,
    R7GenericDeviceParameterTrackingBurstTransmitPeriod,
    R7GenericDeviceParameterTrackingFrequency,
    R7GenericDeviceParameterTrackingStatus,
    /**
     * These four constants sit after the Tracking group rather than in their prefix groups, at
     * ordinals 49 to 52. BatteryLevel is a separate constant from FrameworkBatteryLevel, which is
     * ordinal 19, and GpsStatus is cased differently from the GPS group.
     */
    R7GenericDeviceParameterBatteryLevel,
    R7GenericDeviceParameterGpsStatus,
    R7GenericDeviceParameterIridiumStatus,
    R7GenericDeviceParameterExternalMobWatcher,
}
