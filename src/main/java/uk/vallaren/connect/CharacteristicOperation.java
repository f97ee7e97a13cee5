/*
 * Pairs a GATT operation kind with the characteristic it targets; both are set once in the
 * constructor and are only exposed through getters.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicOperation {

    private BluetoothGattCharacteristic characteristic;
    private GattOperation operation;

    public CharacteristicOperation(GattOperation operation, BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        this.operation = operation;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public GattOperation getOperation() {
        return operation;
    }
}
