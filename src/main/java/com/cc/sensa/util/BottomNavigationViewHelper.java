/*
 * Static helper that sets a BottomNavigationView to always show labels and turns off the sideways
 * shift of items on selection.
 */
package com.cc.sensa.util;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Bottom navigation helper.
 */
public class BottomNavigationViewHelper {

    /**
     * Every item keeps its label and its place, however many items the bar has.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
