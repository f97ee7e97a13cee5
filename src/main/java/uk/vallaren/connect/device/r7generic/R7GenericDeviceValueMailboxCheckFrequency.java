/*
 * Thirteen check intervals from 5min to 720min, all in minutes and ascending. There is no Unknown
 * entry, so every constant carries a minute count in its name. Ordinal doesn't scale with minutes:
 * 60min is ordinal 5 and 720min is ordinal 12.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterMailboxCheckFrequency.
 */
public enum R7GenericDeviceValueMailboxCheckFrequency {
    R7GenericDeviceValueMailboxCheckFrequency5min,
    R7GenericDeviceValueMailboxCheckFrequency10min,
    R7GenericDeviceValueMailboxCheckFrequency15min,
    R7GenericDeviceValueMailboxCheckFrequency20min,
    R7GenericDeviceValueMailboxCheckFrequency30min,
    R7GenericDeviceValueMailboxCheckFrequency60min,
    R7GenericDeviceValueMailboxCheckFrequency90min,
    R7GenericDeviceValueMailboxCheckFrequency120min,
    R7GenericDeviceValueMailboxCheckFrequency180min,
    R7GenericDeviceValueMailboxCheckFrequency240min,
    R7GenericDeviceValueMailboxCheckFrequency360min,
    R7GenericDeviceValueMailboxCheckFrequency480min,
    R7GenericDeviceValueMailboxCheckFrequency720min,
}
