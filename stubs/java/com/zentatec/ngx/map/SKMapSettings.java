/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

/** The stand-in draws no compass, so its settings are not kept. */
public class SKMapSettings {
    public void setCompassPosition(SKScreenPoint compassPosition) {
    }

    public void setCompassShown(boolean compassShown) {
    }
}
