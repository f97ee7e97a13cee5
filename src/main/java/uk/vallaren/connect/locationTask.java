/*
 * Runnable that hands one stored Location to the response delegate held by comms, through
 * locationUpdated, on whichever thread runs it.
 */
package uk.vallaren.connect;

import android.location.Location;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class locationTask implements Runnable {

    final ConnectComms comms;
    final Location location;

    locationTask(ConnectComms comms, Location location) {
        this.comms = comms;
        this.location = location;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).locationUpdated(this.location);

    }
}
