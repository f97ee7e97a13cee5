/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * A marker: its custom view (or, without one, a plain pin) is drawn with its bottom centre on the
 * coordinate at every zoom, so the minimum zoom level and the offset are not used.
 */
public class SKAnnotation {
    private final int uniqueId;
    private SKCoordinate location;
    SKAnnotationView annotationView;

    public SKAnnotation(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getUniqueID() {
        return uniqueId;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public void setMininumZoomLevel(int zoomLevel) {
    }

    public void setAnnotationType(int annotationType) {
    }

    public void setOffset(SKScreenPoint offset) {
    }

    public void setAnnotationView(SKAnnotationView annotationView) {
        this.annotationView = annotationView;
    }
}
