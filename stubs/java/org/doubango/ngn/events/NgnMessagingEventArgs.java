/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

import android.os.Parcel;

/**
 * Stand-in for the Doubango NGN stack: a messaging broadcast's event, content type and payload;
 * the remote party and date travel as String extras of the broadcast.
 */
public class NgnMessagingEventArgs extends NgnEventArgs {

    public static final String ACTION_MESSAGING_EVENT = "org.doubango.ngn.events.ACTION_MESSAGING_EVENT";
    public static final String EXTRA_REMOTE_PARTY = "org.doubango.ngn.events.EXTRA_REMOTE_PARTY";
    public static final String EXTRA_DATE = "org.doubango.ngn.events.EXTRA_DATE";

    private final NgnMessagingEventTypes mType;
    private final String mContentType;
    private final byte[] mPayload;

    /**
     * No session id or phrase here, unlike Doubango's messaging args.
     */
    public NgnMessagingEventArgs(NgnMessagingEventTypes type, String contentType, byte[] payload) {
        mType = type;
        mContentType = contentType;
        mPayload = payload;
    }

    public NgnMessagingEventTypes getEventType() {
        return mType;
    }

    public String getContentType() {
        return mContentType;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeString(mContentType);
        dest.writeByteArray(mPayload);
    }

    public static final Creator<NgnMessagingEventArgs> CREATOR = new Creator<NgnMessagingEventArgs>() {
        @Override
        public NgnMessagingEventArgs createFromParcel(Parcel in) {
            return new NgnMessagingEventArgs(NgnMessagingEventTypes.valueOf(in.readString()), in.readString(), in.createByteArray());
        }

        @Override
        public NgnMessagingEventArgs[] newArray(int size) {
            return new NgnMessagingEventArgs[size];
        }
    };
}
