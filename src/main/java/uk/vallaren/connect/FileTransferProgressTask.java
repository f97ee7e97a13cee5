/*
 * Reports file-transfer progress to the file-transfer delegate from a packet's index and total, so
 * the third of ten packets reports 3 and 10; the delegate must be set when it runs.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceFileTransferDelegate;

class FileTransferProgressTask implements Runnable {
    final CommandPacket nextCommandPacket;
    final ConnectComms comms;

    FileTransferProgressTask(ConnectComms connectComms, CommandPacket commandPacket) {
        this.comms = connectComms;
        this.nextCommandPacket = commandPacket;
    }

    @Override
    public void run() {
        ((R7DeviceFileTransferDelegate) this.comms.fileTransferDelegate.get()).fileTransferProgressUpdate(this.nextCommandPacket.getIndex(), this.nextCommandPacket.getTotal());
    }
}
