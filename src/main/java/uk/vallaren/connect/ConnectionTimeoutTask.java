/*
 * Only logs a connection-timeout warning when run; the comms reference it holds is not used.
 */
package uk.vallaren.connect;

import android.util.Log;

class ConnectionTimeoutTask implements Runnable {
    final ConnectComms comms;

    ConnectionTimeoutTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        Log.w("CONNECT", "Connection Timeout");
    }
}
