/*
 * Ten command kinds, from Unknown at ordinal 0 to SendRaw at ordinal 9, including message, file
 * segment, PIN and action request commands.
 */
package uk.vallaren.connect.enums;

public enum R7CommandType {
    R7CommandTypeUnknown,
    R7CommandTypeSendMessage,
    R7CommandTypeGetNextMessage,
    R7CommandTypeDeleteMessage,
    R7CommandTypeAcknowledgeMessageStatus,
    R7CommandTypeNotUsed,
    R7CommandTypeSendFileSegment,
    R7CommandTypePin,
    R7CommandTypeActionRequest,
    R7CommandTypeSendRaw
}
