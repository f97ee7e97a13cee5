/*
 * Carries a battery level into a Runnable that reports it to the response delegate held by the
 * comms object.
 */
package uk.vallaren.connect;

import java.util.Date;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class BatteryUpdatedRunnable implements Runnable {
    final ConnectComms comms;
    final int batteryLevel;

    BatteryUpdatedRunnable(ConnectComms connectComms, int level) {
        comms = connectComms;
        batteryLevel = level;
    }

    /**
     * The reported Date is taken when run executes, not when the runnable is built; the delegate
     * reference must yield a non-null object at that time.
     */
    @Override
    public void run() {
        ((R7DeviceResponseDelegate) comms.responseDelegate.get()).deviceBatteryUpdated(batteryLevel, new Date());
    }
}
