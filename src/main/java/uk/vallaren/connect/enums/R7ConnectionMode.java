/*
 * Manual or automatic connection mode, declared in that order with ordinals 0 and 1.
 */
package uk.vallaren.connect.enums;

public enum R7ConnectionMode {
    R7ConnectionModeManual,
    R7ConnectionModeAutomatic
}
