/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map's place in a layout. It holds one SKMapSurfaceView and, each time it is attached to a
 * window, posts the listener's onSurfaceCreated to the main thread.
 */
public class SKMapViewHolder extends FrameLayout {
    private final SKMapSurfaceView mapSurfaceView;

    public SKMapViewHolder(Context context) {
        this(context, null);
    }

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapSurfaceView = new SKMapSurfaceView(context);
        addView(mapSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMapSurfaceListener(SKMapSurfaceListener listener) {
        mapSurfaceView.listener = listener;
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (mapSurfaceView.listener != null) {
                    mapSurfaceView.listener.onSurfaceCreated(SKMapViewHolder.this);
                }
            }
        });
    }

    /** The stand-in holds no GL context, so there is nothing to release or restore. */
    public void onPause() {
    }

    public void onResume() {
    }
}
