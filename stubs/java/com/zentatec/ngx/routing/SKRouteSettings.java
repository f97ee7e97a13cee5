/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

/** The stand-in routes in a straight line whatever the mode, so it keeps only the ends and the exposure. */
public class SKRouteSettings {
    public enum SKRouteMode {
        BICYCLE_FASTEST
    }

    SKCoordinate startCoordinate;
    SKCoordinate destinationCoordinate;
    boolean routeExposed;

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
    }

    public void setRouteMode(SKRouteMode routeMode) {
    }

    public void setRouteExposed(boolean routeExposed) {
        this.routeExposed = routeExposed;
    }
}
