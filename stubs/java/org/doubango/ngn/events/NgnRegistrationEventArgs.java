/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

import android.os.Parcel;

/** Stand-in for the Doubango NGN stack: a registration broadcast's outcome and SIP phrase. */
public class NgnRegistrationEventArgs extends NgnEventArgs {

    public static final String ACTION_REGISTRATION_EVENT = "org.doubango.ngn.events.ACTION_REGISTRATION_EVENT";

    private final NgnRegistrationEventTypes mType;
    private final String mPhrase;

    /**
     * No session id or SIP code here, unlike Doubango's registration args.
     */
    public NgnRegistrationEventArgs(NgnRegistrationEventTypes type, String phrase) {
        mType = type;
        mPhrase = phrase;
    }

    public NgnRegistrationEventTypes getEventType() {
        return mType;
    }

    public String getPhrase() {
        return mPhrase;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeString(mPhrase);
    }

    public static final Creator<NgnRegistrationEventArgs> CREATOR = new Creator<NgnRegistrationEventArgs>() {
        @Override
        public NgnRegistrationEventArgs createFromParcel(Parcel in) {
            return new NgnRegistrationEventArgs(NgnRegistrationEventTypes.valueOf(in.readString()), in.readString());
        }

        @Override
        public NgnRegistrationEventArgs[] newArray(int size) {
            return new NgnRegistrationEventArgs[size];
        }
    };
}
