/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn.sip;

import org.doubango.ngn.IridiumGoDevice;

/**
 * Stand-in for the Doubango NGN stack's SIP stack: the proxy host it was registered with, which is
 * the {@link IridiumGoDevice} stand-in when its host name is the configured one.
 */
public class NgnSipStack {

    private final String mProxyHost;

    /**
     * Doubango's constructor takes a callback, realm and identities, not a proxy host.
     */
    public NgnSipStack(String proxyHost) {
        mProxyHost = proxyHost;
    }

    /** The device answering at the proxy host, or null when nothing does. */
    public IridiumGoDevice getDevice() {
        IridiumGoDevice device = IridiumGoDevice.getInstance();
        return device.host.equalsIgnoreCase(mProxyHost) ? device : null;
    }

    public boolean isRegistered() {
        return getDevice() != null && getDevice().isRegistered();
    }
}
