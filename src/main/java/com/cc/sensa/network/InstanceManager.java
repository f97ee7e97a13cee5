package com.cc.sensa.network;

import com.cc.sensa.ApplicationPreferences;

import org.doubango.ngn.NgnApplication;

/**
 * Addresses of the backend's instances.
 */
public class InstanceManager {

    /**
     * Base URL of the ETP server, ending with "/": the server_url setting, read again by each
     * SensaAPI.getInstance().
     */
    public static String ETP_URL = new ApplicationPreferences(NgnApplication.getContext()).getServerUrl();
}
