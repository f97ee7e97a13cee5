/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

import android.view.View;

/** The view drawn at the annotation's coordinate. */
public class SKAnnotationView {
    View view;

    public void setView(View view) {
        this.view = view;
    }
}
