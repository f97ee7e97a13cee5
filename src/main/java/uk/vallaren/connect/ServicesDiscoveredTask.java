/*
 * Walks every discovered service and characteristic. Each characteristic whose UUID matches one of
 * the ConnectComms UUIDs is stored in its comms field, and every characteristic, matched or not,
 * is added to comms.gattCharacteristics. Four matches also get subscriptions through
 * commandSender: indications for rx and outbox, and notifications for command and inbox. After the
 * walk, a read of the software-revision characteristic is requested, and its
 * CharacteristicReadTask then advances the sender.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

class ServicesDiscoveredTask implements Runnable {
    final BluetoothGatt gatt;
    final GattCallbackHandler handler;

    ServicesDiscoveredTask(GattCallbackHandler gattCallbackHandler, BluetoothGatt bluetoothGatt) {
        this.handler = gattCallbackHandler;
        this.gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        for (BluetoothGattService service : this.gatt.getServices()) {
            Log.i("CONNECT", service + " " + service.getUuid());
            // If two services hold characteristics with the same UUID, the later one overwrites
            // the field, but each gets its own subscription request.
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().equals(ConnectComms.rxCharacteristicUuid)) {
                    this.handler.comms.rxCharacteristic = characteristic;
                    this.handler.comms.commandSender.setIndication(this.handler.comms.rxCharacteristic, true);
                }
                if (characteristic.getUuid().equals(ConnectComms.outboxCharacteristicUuid)) {
                    this.handler.comms.outboxCharacteristic = characteristic;
                    this.handler.comms.commandSender.setIndication(this.handler.comms.outboxCharacteristic, true);
                }
                if (characteristic.getUuid().equals(ConnectComms.commandCharacteristicUuid)) {
                    this.handler.comms.commandCharacteristic = characteristic;
                    // Setting this field is what makes CharacteristicChangedTask send its
                    // notifications to processCommand instead of handleCharacteristicUpdate.
                    this.handler.comms.commandSender.setNotify(this.handler.comms.commandCharacteristic, true);
                }
                if (characteristic.getUuid().equals(ConnectComms.inboxCharacteristicUuid)) {
                    this.handler.comms.inboxCharacteristic = characteristic;
                    this.handler.comms.commandSender.setNotify(this.handler.comms.inboxCharacteristic, true);
                }
                // The lock, location, software-revision, write, IMEI and battery characteristics
                // are only stored here; no subscription is requested for them.
                if (characteristic.getUuid().equals(ConnectComms.lockCharacteristicUuid)) {
                    this.handler.comms.lockCharacteristic = characteristic;
                }
                if (characteristic.getUuid().equals(ConnectComms.locationCharacteristicUuid)) {
                    this.handler.comms.locationCharacteristic = characteristic;
                }
                if (characteristic.getUuid().equals(ConnectComms.softwareRevisionUuid)) {
                    this.handler.comms.firmwareCharacteristic = characteristic;
                }
                if (characteristic.getUuid().equals(ConnectComms.writeCharacteristicUuid)) {
                    this.handler.comms.writeCharacteristic = characteristic;
                }
                if (characteristic.getUuid().equals(ConnectComms.imeiCharacteristicUuid)) {
                    this.handler.comms.imeiCharacteristic = characteristic;
                }
                if (characteristic.getUuid().equals(ConnectComms.batteryCharacteristicUuid)) {
                    this.handler.comms.batteryCharacteristic = characteristic;
                }
                this.handler.comms.gattCharacteristics.add(characteristic);
            }
        }
        // Requested after every subscription in the walk; when the device has no software-revision
        // characteristic, no read is made.
        if (this.handler.comms.firmwareCharacteristic != null) {
            this.handler.comms.commandSender.read(this.handler.comms.firmwareCharacteristic);
        }
    }
}
