/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.model;

/** Stand-in for the Doubango NGN stack: a history entry's party and status (no history is kept). */
public abstract class NgnHistoryEvent {

    /**
     * Doubango's StatusType also has Incoming and Missed.
     */
    public enum StatusType {
        Outgoing,
        Failed
    }

    private final String mRemoteParty;
    private StatusType mStatus;

    protected NgnHistoryEvent(String remoteParty, StatusType status) {
        mRemoteParty = remoteParty;
        mStatus = status;
    }

    public void setStatus(StatusType status) {
        mStatus = status;
    }
}
