/*
 * Routes a notification posted by GattCallbackHandler.onCharacteristicChanged: values from the
 * command characteristic go to the command parser, and values from any other characteristic go to
 * the general update handler.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicChangedTask implements Runnable {
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;
    final GattCallbackHandler handler;

    CharacteristicChangedTask(GattCallbackHandler gattCallbackHandler, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        this.handler = gattCallbackHandler;
        this.characteristic = bluetoothGattCharacteristic;
        this.value = value;
    }

    @Override
    public void run() {
        // While commandCharacteristic is unset, every notification goes to
        // handleCharacteristicUpdate.
        if (this.handler.comms.commandCharacteristic == null || !this.characteristic.equals(this.handler.comms.commandCharacteristic)) {
            this.handler.comms.handleCharacteristicUpdate(this.characteristic, this.value);
        } else {
            // The value taken when the callback fired, not the characteristic's current one.
            this.handler.comms.processCommand(this.value);
        }
    }
}
