/*
 * Finishes a write reported by GattCallbackHandler.onCharacteristicWrite: unless the current
 * file-transfer packet is marked acknowledged, the next outgoing data is processed, and then the
 * command sender runs its next operation.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

class CharacteristicWriteTask implements Runnable {
    final BluetoothGattCharacteristic characteristic;
    final int status;
    final GattCallbackHandler handler;

    CharacteristicWriteTask(GattCallbackHandler gattCallbackHandler, int status, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.handler = gattCallbackHandler;
        this.status = status;
        this.characteristic = bluetoothGattCharacteristic;
    }

    @Override
    public void run() {
        if (this.status == BluetoothGatt.GATT_SUCCESS && this.handler.comms.writeCharacteristic != null && this.characteristic.equals(this.handler.comms.writeCharacteristic)) {
        }
        // Runs whatever the write status was; a packet that SendQueueTask flagged because a null
        // entry followed it is not advanced here, and SKIP is logged instead.
        if (this.handler.comms.fileTransferQueue.current == null || !this.handler.comms.fileTransferQueue.current.isAcknowledged()) {
            this.handler.comms.processNextOutgoing();
        } else {
            Log.d("CONNECT", "SKIP");
        }
        if (this.handler.comms.commandSender != null) {
            this.handler.comms.commandSender.executeNext();
        }
    }
}
