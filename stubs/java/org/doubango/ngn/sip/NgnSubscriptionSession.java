/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.sip;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Doubango NGN stack: a SUBSCRIBE with its own headers, sent to the device. */
public class NgnSubscriptionSession {

    public enum EventPackageType {
        None
    }

    private static long sNextId = 1;

    private final long mId = sNextId++;
    private final NgnSipStack mSipStack;
    private final String mUri;
    private final Map<String, String> mHeaders = new HashMap<>();

    private NgnSubscriptionSession(NgnSipStack sipStack, String uri) {
        mSipStack = sipStack;
        mUri = uri;
    }

    /**
     * The type is ignored, and only None exists; the Event header added later alone picks the
     * NOTIFY body.
     */
    public static NgnSubscriptionSession createOutgoingSession(NgnSipStack sipStack, String uri, EventPackageType type) {
        return new NgnSubscriptionSession(sipStack, uri);
    }

    public boolean removeHeader(String name) {
        return mHeaders.remove(name) != null;
    }

    public boolean addHeader(String name, String value) {
        mHeaders.put(name, value);
        return true;
    }

    public long getId() {
        return mId;
    }

    public boolean subscribe() {
        return mSipStack.getDevice() != null && mSipStack.getDevice().subscribe(mUri, mHeaders.get("Event"));
    }
}
