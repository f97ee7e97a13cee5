/*
 * Finishes a read reported by GattCallbackHandler.onCharacteristicRead: a successful value goes to
 * handleCharacteristicUpdate, a failure is only logged, and either way the command sender runs its
 * next operation.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

class CharacteristicReadTask implements Runnable {
    final BluetoothGattCharacteristic characteristic;
    final int status;
    final GattCallbackHandler handler;

    CharacteristicReadTask(GattCallbackHandler gattCallbackHandler, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        this.handler = gattCallbackHandler;
        this.characteristic = bluetoothGattCharacteristic;
        this.status = status;
    }

    @Override
    public void run() {
        Log.d("CONNECT", "READ " + this.characteristic.toString() + " " + this.status);
        // Failed reads are logged and dropped.
        if (this.status == BluetoothGatt.GATT_SUCCESS) {
            // getValue is read when the task runs, not when the callback fired, unlike
            // CharacteristicChangedTask.
            this.handler.comms.handleCharacteristicUpdate(this.characteristic, this.characteristic.getValue());
        } else {
            Log.e("CONNECT", "onCharacteristicRead error " + this.status);
        }
        // Runs for both outcomes and is skipped only while commandSender is null.
        if (this.handler.comms.commandSender != null) {
            this.handler.comms.commandSender.executeNext();
        }
    }
}
