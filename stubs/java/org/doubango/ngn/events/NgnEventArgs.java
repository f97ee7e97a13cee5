/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.events;

import android.os.Parcelable;

/**
 * Stand-in for the Doubango NGN stack's event arguments: the Parcelable a stack broadcast carries
 * under EXTRA_EMBEDDED.
 */
public abstract class NgnEventArgs implements Parcelable {

    public static final String EXTRA_EMBEDDED = "org.doubango.ngn.events.EXTRA_EMBEDDED";

    @Override
    public int describeContents() {
        return 0;
    }
}
