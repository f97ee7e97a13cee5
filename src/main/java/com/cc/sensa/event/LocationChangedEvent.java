/*
 * Event object wrapping the Location given at construction in a public, reassignable field.
 */
package com.cc.sensa.event;

import android.location.Location;

/**
 * Carries a new location.
 */
public class LocationChangedEvent {

    public Location location;

    public LocationChangedEvent(Location location){
        this.location = location;
    }

}
