/*
 * Starts a Bluetooth GATT connection to one address. It first marks comms as connecting. It then
 * loads or creates a per-address long identifier kept in private preferences. Last, it opens the
 * GATT link with the comms callback and builds a task orchestrator on that link.
 */
package uk.vallaren.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import uk.vallaren.connect.enums.R7ConnectionState;

class connectTask implements Runnable {

    final ConnectComms comms;
    final String address;

    connectTask(ConnectComms comms, String address) {
        this.comms = comms;
        this.address = address;
    }

    @Override
    public void run() {
        Log.d("CONNECT", "CONNECTING");

        comms.setConnectionState(R7ConnectionState.R7ConnectionStateConnecting);

        SharedPreferences prefs = ConnectComms.context.getSharedPreferences(
                ConnectComms.PREFERENCES, Context.MODE_PRIVATE);

        String macIdentifier = "R7_MAC_" + this.address;
        // A stored value of zero or below counts as absent, so a fresh random value replaces it
        // and is saved under the same key.
        if(prefs.contains(macIdentifier) && prefs.getLong(macIdentifier, 0) > 0) {
            comms.deviceMac = prefs.getLong(macIdentifier, 0);
            Log.d("CONNECT","ID GOT " + comms.deviceMac);

        } else {
            SharedPreferences.Editor editor = prefs.edit();
            comms.deviceMac = comms.generateRandomLong();
            editor.putLong(macIdentifier, comms.deviceMac);
            // commit writes synchronously, so the new identifier is stored before the connection
            // is opened.
            editor.commit();
            Log.d("CONNECT","ID MDE " + comms.deviceMac);
        }

        comms.bluetoothDevice = comms.bluetoothAdapter.getRemoteDevice(this.address);
        // autoConnect is false, so Android tries a direct connection instead of waiting for the
        // device to come into range.
        comms.bluetoothGatt = comms.bluetoothDevice.connectGatt(ConnectComms.context, false, comms.scanCallback);

        comms.commandSender = new BluetoothTaskOrchestrator(comms.bluetoothGatt);

    }
}
