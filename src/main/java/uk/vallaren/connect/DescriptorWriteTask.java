/*
 * Finishes a descriptor write reported by GattCallbackHandler: its status is logged, and the
 * command sender runs its next operation whether or not the write succeeded.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

class DescriptorWriteTask implements Runnable {
    final int status;
    final GattCallbackHandler handler;

    DescriptorWriteTask(GattCallbackHandler gattCallbackHandler, int status) {
        this.handler = gattCallbackHandler;
        this.status = status;
    }

    @Override
    public void run() {
        Log.d("CONNECT", "onDescriptorWrite " + this.status);
        if (this.status == BluetoothGatt.GATT_SUCCESS) {
        }
        if (this.handler.comms.commandSender != null) {
            this.handler.comms.commandSender.executeNext();
        }
    }
}
