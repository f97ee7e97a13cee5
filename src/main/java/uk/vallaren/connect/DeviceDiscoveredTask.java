/*
 * Passes a newly scanned device's address and name to the discovery delegate;
 * GattCallbackHandler.onLeScan posts it for new named devices after checking the delegate.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothDevice;

import uk.vallaren.connect.protocol.R7DeviceDiscoveryDelegate;

class DeviceDiscoveredTask implements Runnable {
    final BluetoothDevice device;
    final GattCallbackHandler handler;

    DeviceDiscoveredTask(GattCallbackHandler gattCallbackHandler, BluetoothDevice bluetoothDevice) {
        this.handler = gattCallbackHandler;
        this.device = bluetoothDevice;
    }

    @Override
    public void run() {
        ((R7DeviceDiscoveryDelegate) this.handler.comms.discoveryDelegate.get()).discoveryFoundDevice(this.device.getAddress(), this.device.getName());
    }
}
