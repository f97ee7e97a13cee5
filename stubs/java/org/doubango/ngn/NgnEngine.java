/*
 * Stand-in for the Doubango NGN SIP stack (native code that can't be had here): plain Java.
 */
package org.doubango.ngn;

import android.content.Context;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnSipStack;
import org.doubango.ngn.utils.NgnConfigurationEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Doubango NGN stack's engine (the native SIP stack can't be had): it holds the
 * configuration the app writes and a SIP service that registers, in process, with the
 * {@link IridiumGoDevice} stand-in at the configured proxy host.
 */
public class NgnEngine {

    protected static NgnEngine sInstance;

    private final Configuration mConfigurationService = new Configuration();
    private final SipService mSipService = new SipService();
    private boolean mStarted;

    public static NgnEngine getInstance() {
        if (sInstance == null) {
            sInstance = new NgnEngine();
        }
        return sInstance;
    }

    public boolean start() {
        // Only sets the flag, whereas Doubango's engine start also starts its services.
        mStarted = true;
        return true;
    }

    public boolean stop() {
        mStarted = false;
        mSipService.unRegister();
        return true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public INgnSipService getSipService() {
        return mSipService;
    }

    public INgnConfigurationService getConfigurationService() {
        return mConfigurationService;
    }

    private static class Configuration implements INgnConfigurationService {
        private final Map<String, Object> mValues = new HashMap<>();

        @Override
        public boolean putString(String entry, String value) {
            mValues.put(entry, value);
            return true;
        }

        @Override
        public boolean putInt(String entry, int value) {
            mValues.put(entry, value);
            return true;
        }

        @Override
        public String getString(String entry, String defaultValue) {
            Object value = mValues.get(entry);
            return value == null ? defaultValue : value.toString();
        }

        @Override
        public int getInt(String entry, int defaultValue) {
            Object value = mValues.get(entry);
            return value instanceof Integer ? (Integer) value : defaultValue;
        }

        @Override
        public boolean commit() {
            // Values stay in this map and are lost with the process; Doubango's service commits
            // them to SharedPreferences.
            return true;
        }
    }

    private class SipService implements INgnSipService {
        private NgnSipStack mSipStack;

        @Override
        public boolean register(Context context) {
            if (!mStarted) {
                return false;
            }
            // Registration finishes inside this call, with its broadcast sent before it returns;
            // Doubango's stack registers asynchronously and reports the outcome by a later
            // broadcast.
            mSipStack = new NgnSipStack(mConfigurationService.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, null));
            IridiumGoDevice device = mSipStack.getDevice();
            return device != null && device.register(
                    mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, null),
                    mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_PASSWORD, null));
        }

        @Override
        public boolean unRegister() {
            if (!isRegistered()) {
                return false;
            }
            mSipStack.getDevice().unregister();
            return true;
        }

        @Override
        public boolean isRegistered() {
            return mSipStack != null && mSipStack.isRegistered();
        }

        @Override
        public NgnSipStack getSipStack() {
            return mSipStack;
        }
    }
}
