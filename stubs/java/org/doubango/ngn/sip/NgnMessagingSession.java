/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.sip;

/** Stand-in for the Doubango NGN stack: a SIP MESSAGE sent to the device. */
public class NgnMessagingSession {

    private final NgnSipStack mSipStack;
    private final String mUri;

    private NgnMessagingSession(NgnSipStack sipStack, String uri) {
        mSipStack = sipStack;
        mUri = uri;
    }

    public static NgnMessagingSession createOutgoingSession(NgnSipStack sipStack, String uri) {
        return new NgnMessagingSession(sipStack, uri);
    }

    public static boolean releaseSession(NgnMessagingSession session) {
        return session != null;
    }

    public boolean sendTextMessage(String text, String contentType) {
        // Answered within this call: the delivery report broadcast goes out before it returns.
        return mSipStack.getDevice() != null && mSipStack.getDevice().message(mUri, text, contentType);
    }
}
