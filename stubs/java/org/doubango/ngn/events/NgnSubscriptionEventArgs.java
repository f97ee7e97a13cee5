/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

import android.os.Parcel;

/** Stand-in for the Doubango NGN stack: a subscription broadcast's event and NOTIFY body. */
public class NgnSubscriptionEventArgs extends NgnEventArgs {

    public static final String ACTION_SUBSCRIBTION_EVENT = "org.doubango.ngn.events.ACTION_SUBSCRIBTION_EVENT";

    private final NgnSubscriptionEventTypes mType;
    private final byte[] mContent;

    /**
     * Only the event type and content here; Doubango's args also carry a session id, SIP code,
     * phrase and content type.
     */
    public NgnSubscriptionEventArgs(NgnSubscriptionEventTypes type, byte[] content) {
        mType = type;
        mContent = content;
    }

    public NgnSubscriptionEventTypes getEventType() {
        return mType;
    }

    public byte[] getContent() {
        return mContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeByteArray(mContent);
    }

    public static final Creator<NgnSubscriptionEventArgs> CREATOR = new Creator<NgnSubscriptionEventArgs>() {
        @Override
        public NgnSubscriptionEventArgs createFromParcel(Parcel in) {
            return new NgnSubscriptionEventArgs(NgnSubscriptionEventTypes.valueOf(in.readString()), in.createByteArray());
        }

        @Override
        public NgnSubscriptionEventArgs[] newArray(int size) {
            return new NgnSubscriptionEventArgs[size];
        }
    };
}
