/*
 * Twelve action request kinds, covering alerts, manual sends, update installs, mailbox checks,
 * message status, position and battery updates, shipping mode, activation, beep and factory reset.
 */
package uk.vallaren.connect.enums;

public enum R7CommandActionRequestType {
    R7CommandActionRequestTypeSendAlert,
    R7CommandActionRequestTypeSendManual,
    R7CommandActionRequestTypeInstallUpdates,
    R7CommandActionRequestTypeMailboxCheck,
    R7CommandActionRequestTypeUpdateMessageStatus,
    /**
     * From here on, constant names have no Type after the prefix, so references must use these
     * names exactly as written.
     */
    R7CommandActionRequestPositionUpdateLastKnown,
    R7CommandActionRequestPositionUpdate,
    R7CommandActionRequestTypeBatteryUpdate,
    R7CommandActionRequestShippingMode,
    R7CommandActionRequestActivation,
    R7CommandActionRequestBeep,
    R7CommandActionRequestFactoryReset
}
