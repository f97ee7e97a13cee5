/*
 * Wraps comms.disconnect in a Runnable so it can be run later or on another thread.
 */
package uk.vallaren.connect;

class DisconnectTask implements Runnable {
    final ConnectComms comms;

    DisconnectTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        this.comms.disconnect();
    }
}
