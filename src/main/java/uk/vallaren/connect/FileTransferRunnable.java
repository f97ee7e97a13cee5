/*
 * Starts a file transfer. When the device is connected and unlocked, it wraps the data in a
 * segmented file command and posts it to comms; otherwise it reports not-connected or a size
 * error.
 */
package uk.vallaren.connect;

class FileTransferRunnable implements Runnable {
    final ConnectComms comms;
    final byte[] data;
    final String fileName;

    FileTransferRunnable(ConnectComms connectComms, byte[] byteData, String dataFileName) {
        comms = connectComms;
        data = byteData;
        fileName = dataFileName;
    }

    @Override
    public void run() {
        if (comms.isConnected() && !comms.isLocked()) {
            // The size limit is strict: data exactly maxFileTransferSize bytes long is rejected.
            if (data.length < ConnectComms.maxFileTransferSize) {
                // applicationId fills the command's sequence parameter.
                SendFileSegmentCommand command = new SendFileSegmentCommand(comms.deviceMac, comms.applicationId, data,
                        fileName);
                comms.postDeviceEvent(command);
            } else {
                // Without a live file transfer delegate, an oversized file is dropped with no
                // report.
                if (comms.fileTransferDelegate != null && comms.fileTransferDelegate.get() != null) {
                    ConnectComms.mainHandler.post(new FileTransferErrorRunnable(this));
                }
            }
        } else {
            comms.notifyNotConnected();
        }
    }
}
