/*
 * On usage timeout, disconnects when the file-transfer queue is null or empty; with packets still
 * queued, it logs them and calls scheduleResponseTimeout(true) instead.
 */
package uk.vallaren.connect;

import android.util.Log;

class UsageTimeoutTask implements Runnable {
    final ConnectComms comms;

    UsageTimeoutTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        // The null check comes first, so size is never called on a missing queue.
        if (this.comms.fileTransferQueue == null || this.comms.fileTransferQueue.size() == 0) {
            Log.w("CONNECT", "Usage Timeout!");
            this.comms.disconnect();
            return;
        }
        Log.w("CONNECT", "Usage Timeout Skip - Queue not empty?" + this.comms.fileTransferQueue.size());
        Log.e("CONNECT", this.comms.fileTransferQueue.dump());
        this.comms.scheduleResponseTimeout(true);
    }
}
