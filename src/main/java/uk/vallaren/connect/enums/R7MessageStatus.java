/*
 * Nine message statuses: six progress steps from Pending to Received, followed by three error
 * kinds declared last.
 */
package uk.vallaren.connect.enums;

public enum R7MessageStatus {
    R7MessageStatusPending,
    R7MessageStatusReceivedByDevice,
    R7MessageStatusQueuedForTransmission,
    R7MessageStatusTransmitting,
    R7MessageStatusTransmitted,
    R7MessageStatusReceived,
    R7MessageStatusErrorToolong,
    R7MessageStatusErrorNoCredit,
    R7MessageStatusError
}
