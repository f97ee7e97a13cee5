/*
 * Reduces the map library's SKMapSurfaceListener, which has many callbacks, to one abstract hook:
 * onSurfaceCreated takes the surface from the holder and passes it to onMapReady. The class is
 * package-private, so only code in this package extends it; the share fragments do so with
 * anonymous classes set through SKMapViewHolder.setMapSurfaceListener. Every other callback has an
 * empty body, so taps, panning, zooming, annotation and POI selection have no effect on these
 * maps.
 */
package com.cc.sensa.f_share;

import android.graphics.Bitmap;

import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapCustomPOI;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKMapSurfaceListener;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKPOICluster;
import com.zentatec.ngx.map.SKScreenPoint;

/**
 * The map listener of the share screens' maps, which only draw: once the surface exists it is
 * handed to onMapReady; the other map events are ignored.
 */
abstract class MapSurfaceListener implements SKMapSurfaceListener {

    /**
     * Receives the holder's surface view; the share fragments store it in their mapView field and
     * only draw after this call.
     */
    abstract void onMapReady(SKMapSurfaceView mapView);

    @Override
    public void onSurfaceCreated(SKMapViewHolder mapHolder) {
        // onMapReady runs on whatever thread the map library calls onSurfaceCreated on; nothing
        // here switches threads.
        onMapReady(mapHolder.getMapSurfaceView());
    }

    @Override
    public void onActionPan() {
    }

    @Override
    public void onActionZoom() {
    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion mapRegion) {
    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion mapRegion) {
    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion mapRegion) {
    }

    @Override
    public void onDoubleTap(SKScreenPoint point) {
    }

    @Override
    public void onSingleTap(SKScreenPoint point) {
    }

    @Override
    public void onRotateMap() {
    }

    @Override
    public void onLongPress(SKScreenPoint point) {
    }

    @Override
    public void onInternetConnectionNeeded() {
    }

    @Override
    public void onMapActionDown(SKScreenPoint point) {
    }

    @Override
    public void onMapActionUp(SKScreenPoint point) {
    }

    @Override
    public void onPOIClusterSelected(SKPOICluster cluster) {
    }

    @Override
    public void onMapPOISelected(SKMapPOI mapPOI) {
    }

    @Override
    public void onAnnotationSelected(SKAnnotation annotation) {
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI customPOI) {
    }

    @Override
    public void onCompassSelected() {
    }

    @Override
    public void onCurrentPositionSelected() {
    }

    @Override
    public void onObjectSelected(int id) {
    }

    @Override
    public void onInternationalisationCalled(int result) {
    }

    @Override
    public void onBoundingBoxImageRendered(int result) {
    }

    @Override
    public void onGLInitializationError(String message) {
    }

    @Override
    public void onScreenshotReady(Bitmap screenshot) {
    }
}
