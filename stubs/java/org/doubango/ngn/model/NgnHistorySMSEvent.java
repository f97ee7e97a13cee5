/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.model;

/** Stand-in for the Doubango NGN stack: a history entry for a text message (no history is kept). */
public class NgnHistorySMSEvent extends NgnHistoryEvent {

    private String mContent;

    public NgnHistorySMSEvent(String remoteParty, StatusType status) {
        super(remoteParty, status);
    }

    public void setContent(String content) {
        mContent = content;
    }
}
