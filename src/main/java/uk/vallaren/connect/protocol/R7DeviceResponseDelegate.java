/*
 * Callbacks reporting a device's connection lifecycle and errors, along with parameter, location,
 * credit, battery and lock updates, and incoming commands.
 */
package uk.vallaren.connect.protocol;

import android.location.Location;

import java.util.Date;

import uk.vallaren.connect.device.ConnectDevice;
import uk.vallaren.connect.device.DeviceParameter;
import uk.vallaren.connect.enums.R7CommandActionRequestType;
import uk.vallaren.connect.enums.R7ConnectionState;
import uk.vallaren.connect.enums.R7DeviceError;
import uk.vallaren.connect.enums.R7LockState;

public interface R7DeviceResponseDelegate {
	/**
	 * The authentication and firmware-upgrade flags are boxed Booleans, so either may be null as
	 * well as true or false.
	 */
	public void deviceConnected(ConnectDevice device, Boolean isAuthenticated, Boolean requiresFirmwareUpgrade);
	public void deviceReady();
	/**
	 * Both the previous and the new connection state are passed, so a listener can react to
	 * specific transitions.
	 */
	public void deviceStateChanged(R7ConnectionState fromState, R7ConnectionState toState);
	public void deviceError(R7DeviceError error);
	public void deviceDisconnected();
	public void deviceParameterUpdated(DeviceParameter parameter);
	public void locationUpdated(Location location);
	public void creditBalanceUpdated(int connectCredits);
	public void deviceBatteryUpdated(int percentage, Date date);
	public void deviceLockStatusUpdated(R7LockState lockState);
	public void deviceCommandReceived(R7CommandActionRequestType command);
}
