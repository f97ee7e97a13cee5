/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.routing;

/** Called on the main thread. */
public interface SKRouteListener {
    /** The stand-in's straight-line routes never fail, so it names no error. */
    enum SKRoutingErrorCode {
    }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer routeJsonAnswer);

    void onOnlineRouteComputationHanging(int status);
}
