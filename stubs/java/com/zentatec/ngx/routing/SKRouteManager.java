/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.routing;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;

import java.util.Arrays;
import java.util.List;

/**
 * A route is the straight line from start to destination. It is reported to the listener on the
 * main thread, and drawn on the map that is shown when the settings expose it.
 */
public class SKRouteManager {
    private static final SKRouteManager instance = new SKRouteManager();

    private SKRouteListener routeListener;

    public static SKRouteManager getInstance() {
        return instance;
    }

    public void setRouteListener(SKRouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public void clearAllRoutesFromCache() {
        SKMapSurfaceView.showRoute(null);
    }

    public void calculateRoute(final SKRouteSettings settings) {
        final SKRouteListener listener = routeListener;
        final List<SKCoordinate> route = Arrays.asList(settings.startCoordinate, settings.destinationCoordinate);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (settings.routeExposed) {
                    SKMapSurfaceView.showRoute(route);
                }
                if (listener != null) {
                    listener.onRouteCalculationCompleted(new SKRouteInfo());
                    listener.onAllRoutesCompleted();
                }
            }
        });
    }
}
