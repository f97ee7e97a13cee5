/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The map: keeps the annotations (one per id), polygons, camera and route, and draws them plainly
 * over a solid background, longitude and latitude scaled linearly around the camera's centre. A tap
 * on an annotation calls the listener's onAnnotationSelected, a long press its onLongPress.
 * clearAllOverlays removes the polygons and the annotations; the route stays until the route
 * manager clears it.
 */
public class SKMapSurfaceView extends View {
    public static boolean preserveGLContext;

    /** The surface last attached to a window: the route manager draws exposed routes on it. */
    private static SKMapSurfaceView shown;

    SKMapSurfaceListener listener;
    private final LinkedHashMap<Integer, SKAnnotation> annotations = new LinkedHashMap<>();
    private final List<SKPolygon> polygons = new ArrayList<>();
    private SKCoordinate center = new SKCoordinate(0, 0);
    private float zoom = 1;
    private List<SKCoordinate> route;
    private final SKMapSettings mapSettings = new SKMapSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;

    SKMapSurfaceView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                SKAnnotation annotation = annotationAt(event.getX(), event.getY());
                if (annotation != null && listener != null) {
                    listener.onAnnotationSelected(annotation);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                if (listener != null) {
                    listener.onLongPress(new SKScreenPoint(event.getX(), event.getY()));
                }
            }
        });
    }

    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    public void clearAllOverlays() {
        polygons.clear();
        annotations.clear();
        invalidate();
    }

    /** An annotation with the id of one already shown replaces it. */
    public void addAnnotation(SKAnnotation annotation, int animationType) {
        annotations.remove(annotation.getUniqueID());
        annotations.put(annotation.getUniqueID(), annotation);
        invalidate();
    }

    public void deleteAnnotation(int uniqueId) {
        annotations.remove(uniqueId);
        invalidate();
    }

    public SKAnnotation getAnnotation(int uniqueId) {
        return annotations.get(uniqueId);
    }

    public void addPolygon(SKPolygon polygon) {
        polygons.add(polygon);
        invalidate();
    }

    public List<SKPolygon> getPolygons() {
        return polygons;
    }

    /** Moves the camera at once, whatever the duration. */
    public void animateToLocation(SKCoordinate location, int durationMillis) {
        center = location;
        invalidate();
    }

    public SKCoordinate getCenter() {
        return center;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    /** The route drawn on this map, from start to destination, or null. */
    public List<SKCoordinate> getRoute() {
        return route;
    }

    /** Draws the route (null removes it) on the map that is shown, if any. */
    public static void showRoute(List<SKCoordinate> route) {
        if (shown != null) {
            shown.route = route;
            shown.invalidate();
        }
    }

    private float pixelsPerDegree() {
        return (float) (256 * Math.pow(2, zoom) / 360);
    }

    public SKCoordinate pointToCoordinate(SKScreenPoint point) {
        float scale = pixelsPerDegree();
        return new SKCoordinate(center.getLatitude() - (point.getY() - getHeight() / 2f) / scale,
                center.getLongitude() + (point.getX() - getWidth() / 2f) / scale);
    }

    public SKScreenPoint coordinateToPoint(SKCoordinate coordinate) {
        float scale = pixelsPerDegree();
        return new SKScreenPoint(getWidth() / 2f + (float) (coordinate.getLongitude() - center.getLongitude()) * scale,
                getHeight() / 2f - (float) (coordinate.getLatitude() - center.getLatitude()) * scale);
    }

    /** Where an annotation is drawn: its view with the bottom centre on the coordinate, or a small pin. */
    private RectF bounds(SKAnnotation annotation) {
        SKScreenPoint point = coordinateToPoint(annotation.getLocation());
        View view = annotation.annotationView == null ? null : annotation.annotationView.view;
        if (view == null) {
            float radius = 6 * density;
            return new RectF(point.getX() - radius, point.getY() - 2 * radius, point.getX() + radius, point.getY());
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new RectF(point.getX() - view.getWidth() / 2f, point.getY() - view.getHeight(),
                point.getX() + view.getWidth() / 2f, point.getY());
    }

    /** The topmost annotation within 8dp of the point. */
    private SKAnnotation annotationAt(float x, float y) {
        SKAnnotation found = null;
        for (SKAnnotation annotation : annotations.values()) {
            RectF bounds = bounds(annotation);
            bounds.inset(-8 * density, -8 * density);
            if (bounds.contains(x, y)) {
                found = annotation;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shown == this) {
            shown = null;
        }
    }

    private static int color(float[] rgba) {
        return Color.argb(Math.round(rgba[3] * 255), Math.round(rgba[0] * 255), Math.round(rgba[1] * 255), Math.round(rgba[2] * 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD0));
        for (SKPolygon polygon : polygons) {
            Path path = new Path();
            for (SKCoordinate node : polygon.getNodes()) {
                SKScreenPoint point = coordinateToPoint(node);
                if (path.isEmpty()) {
                    path.moveTo(point.getX(), point.getY());
                } else {
                    path.lineTo(point.getX(), point.getY());
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color(polygon.color));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.outlineSize);
            paint.setColor(color(polygon.outlineColor));
            canvas.drawPath(path, paint);
        }
        if (route != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setColor(Color.BLUE);
            for (int i = 1; i < route.size(); i++) {
                SKScreenPoint from = coordinateToPoint(route.get(i - 1));
                SKScreenPoint to = coordinateToPoint(route.get(i));
                canvas.drawLine(from.getX(), from.getY(), to.getX(), to.getY(), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (SKAnnotation annotation : annotations.values()) {
            RectF bounds = bounds(annotation);
            View view = annotation.annotationView == null ? null : annotation.annotationView.view;
            if (view == null) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            } else {
                canvas.save();
                canvas.translate(bounds.left, bounds.top);
                view.draw(canvas);
                canvas.restore();
            }
        }
    }
}
