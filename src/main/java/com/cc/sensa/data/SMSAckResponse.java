/*
 * Immutable pair built by SMSAckXmlParser.parseSMSAck: both fields are set once in the constructor
 * and only read afterwards.
 */
package com.cc.sensa.data;

/**
 * A delivery report (IMDN) for an SBD message: the message id it reports on and its status,
 * "sent", "failed" or "processing".
 */
public class SMSAckResponse {

    private final String messageId;
    private final String status;

    public SMSAckResponse(String messageId, String status) {
        this.messageId = messageId;
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
    }
}
