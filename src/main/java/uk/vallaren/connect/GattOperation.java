/*
 * Kinds of GATT request: read, write, and notify or indicate on or off.
 */
package uk.vallaren.connect;

public enum GattOperation {
    READ,
    WRITE,
    NOTIFY_ON,
    NOTIFY_OFF,
    INDICATE_ON,
    INDICATE_OFF
}
