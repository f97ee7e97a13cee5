/*
 * Callbacks for inbox and message events: inbox updates, per-message status, received content
 * bytes, the end of a message check, and per-inbox progress.
 */
package uk.vallaren.connect.protocol;

import uk.vallaren.connect.enums.R7MessageStatus;

@SuppressWarnings("UnusedDeclaration")
public interface R7DeviceMessagingDelegate {
    void inboxUpdated(short inboxId);

    /**
     * The return type is a boxed Boolean, so null is possible alongside true and false.
     */
    Boolean messageStatusUpdated(short messageId, R7MessageStatus messageStatus);

    void messageCheckFinished();

    Boolean messageReceived(short inboxId, byte[] messageContent);

    void messageProgressCompleted(short inboxId);

    void messageProgressUpdated(short inboxId, int offset, int total);
}
