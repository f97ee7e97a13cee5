/*
 * Reports a file transfer error to the file transfer delegate, reaching it through the comms
 * object held by the failed transfer.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceFileTransferDelegate;

class FileTransferErrorRunnable implements Runnable {
    final FileTransferRunnable transfer;

    FileTransferErrorRunnable(FileTransferRunnable fileTransferRunnable) {
        transfer = fileTransferRunnable;
    }

    @Override
    public void run() {
        ((R7DeviceFileTransferDelegate) transfer.comms.fileTransferDelegate.get()).fileTransferError();
    }
}
