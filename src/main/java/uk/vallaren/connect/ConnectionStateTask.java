/*
 * Runs on ConnectComms.mainHandler for connection callbacks from GattCallbackHandler: a successful
 * connect starts service discovery, which leads on to ServicesDiscoveredTask, while a disconnect
 * or any non-success status ends the link through comms.disconnect.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Acts on a connection change.
 */
class ConnectionStateTask implements Runnable {
    final BluetoothGatt gatt;
    final int newState;
    final int status;
    final GattCallbackHandler handler;

    ConnectionStateTask(GattCallbackHandler gattCallbackHandler, int status, int newState, BluetoothGatt bluetoothGatt) {
        this.handler = gattCallbackHandler;
        this.status = status;
        this.newState = newState;
        this.gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        Log.i("CONNECT", "onConnectionStateChange - status: " + this.status + " - new state: " + this.newState);
        // Any non-success status, whatever newState says, falls through to the disconnect below.
        if (this.status == BluetoothGatt.GATT_SUCCESS) {
            if (this.newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i("CONNECT", "Connected");
                this.gatt.discoverServices();
                return;
            } else if (this.newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i("CONNECT", "Disconnected");
                this.handler.comms.disconnect();
                return;
            } else {
                // Other states, such as connecting or disconnecting, are ignored when the status
                // is success.
                return;
            }
        }
        Log.i("CONNECT", "ERROR OF SORTS");
        this.handler.comms.disconnect();
    }
}
