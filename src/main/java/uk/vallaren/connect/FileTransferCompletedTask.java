/*
 * Tells the file-transfer delegate that the transfer finished; it dereferences the delegate
 * directly, so it must be posted only while one is set.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceFileTransferDelegate;

class FileTransferCompletedTask implements Runnable {
    final ConnectComms comms;

    FileTransferCompletedTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceFileTransferDelegate) this.comms.fileTransferDelegate.get()).fileTransferCompleted();
    }
}
