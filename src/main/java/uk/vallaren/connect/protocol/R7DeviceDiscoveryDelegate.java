/*
 * Callbacks reporting discovery start, stop, and each found device's identifier and name.
 */
package uk.vallaren.connect.protocol;

@SuppressWarnings("UnusedDeclaration")
public interface R7DeviceDiscoveryDelegate {
	public void discoveryStarted();

	public void discoveryStopped();

	public void discoveryFoundDevice(String deviceIdentifier, String deviceName);
}
