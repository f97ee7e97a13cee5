/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx;

/** The stand-in reads no map files, so the settings are not kept. */
public class SKMapsInitSettings {
    public void setMapResourcesPath(String mapResourcesPath) {
    }

    public void setPreinstalledMapsPath(String preinstalledMapsPath) {
    }

    public void setConnectivityMode(int connectivityMode) {
    }
}
