/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.positioner;

public interface SKCurrentPositionListener {
    void onCurrentPositionUpdate(SKPosition position);
}
