/*
 * Receives scan results and GATT callbacks for one ConnectComms. Each GATT callback that is acted
 * on is wrapped in a task and posted to ConnectComms.mainHandler, so the tasks run on that
 * handler's thread in the order they were posted. Scan results are filtered and recorded here
 * directly, and only the resulting discovery report is posted.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.google.common.base.Strings;

class GattCallbackHandler extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {
    final ConnectComms comms;

    GattCallbackHandler(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The value is taken now: the characteristic may carry the next notification's value by
        // the time the task runs.
        ConnectComms.mainHandler.post(new CharacteristicChangedTask(this, characteristic, characteristic.getValue()));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Only the status is captured; the task reads the characteristic's value when it runs.
        ConnectComms.mainHandler.post(new CharacteristicReadTask(this, characteristic, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        ConnectComms.mainHandler.post(new CharacteristicWriteTask(this, status, characteristic));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.e("CONNECT", "OCSC");
        ConnectComms.mainHandler.post(new ConnectionStateTask(this, status, newState, gatt));
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Descriptor reads are only logged; no task is posted, so the command sender is not
        // advanced here.
        Log.d("CONNECT", "onDescriptorRead");
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        ConnectComms.mainHandler.post(new DescriptorWriteTask(this, status));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // The discovery status is not passed on; ServicesDiscoveredTask walks gatt.getServices()
        // whatever the status was.
        ConnectComms.mainHandler.post(new ServicesDiscoveredTask(this, gatt));
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.d("CONNECT", "Found Device " + device + "  " + scanRecord + " " + device.getAddress() + " " + device.getName());
        // Devices with null or empty names are skipped, and the contains check uses
        // BluetoothDevice.equals, which compares addresses; the list is changed here on the scan
        // callback's thread, not on mainHandler.
        if (!Strings.isNullOrEmpty(device.getName()) && !this.comms.discoveredDevices.contains(device)) {
            this.comms.discoveredDevices.add(device);
            // A device found while no discovery delegate is set is still recorded, so it is never
            // reported later.
            if (!(this.comms.discoveryDelegate == null || this.comms.discoveryDelegate.get() == null)) {
                ConnectComms.mainHandler.post(new DeviceDiscoveredTask(this, device));
            }
        }
    }
}
