package uk.vallaren.connect;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Routes pushed values: command characteristic updates are parsed as commands, and all others go
 * to the generic handler.
 */
class CharacteristicChangedTask implements Runnable {
    final BluetoothGattCharacteristic characteristic;
    final GattCallbackHandler handler;

    CharacteristicChangedTask(GattCallbackHandler gattCallbackHandler, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.handler = gattCallbackHandler;
        this.characteristic = bluetoothGattCharacteristic;
    }

    @Override
    public void run() {
        if (this.handler.comms.commandCharacteristic == null || !this.characteristic.equals(this.handler.comms.commandCharacteristic)) {
            this.handler.comms.handleCharacteristicUpdate(this.characteristic, this.characteristic.getValue());
        } else {
            // The stored characteristic's current value is read here, not a copy taken when the
            // callback fired.
            this.handler.comms.processCommand(this.handler.comms.commandCharacteristic.getValue());
        }
    }
}
