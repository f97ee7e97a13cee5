package com.cc.sensa.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cc.sensa.model.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The park areas' rule of the fencing services: is a location inside a polygon. */
public class GeoFenceTest {

    private static List<Point> polygon(double... latitudeLongitude) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < latitudeLongitude.length; i += 2) {
            Point point = new Point();
            point.setLatitude(latitudeLongitude[i]);
            point.setLongitude(latitudeLongitude[i + 1]);
            points.add(point);
        }
        return points;
    }

    @Test
    public void insideAndOutsideAConcaveArea() {
        // an L: the square from (-24, 31) to (-23, 32) less its north-east quarter
        List<Point> area = polygon(-24, 31, -23, 31, -23, 31.5, -23.5, 31.5, -23.5, 32, -24, 32);
        assertTrue(GeoFence.containsLocation(-23.75, 31.25, area, false));
        assertTrue(GeoFence.containsLocation(-23.25, 31.25, area, false));
        assertTrue(GeoFence.containsLocation(-23.75, 31.75, area, false));
        assertFalse(GeoFence.containsLocation(-23.25, 31.75, area, false));
        assertFalse(GeoFence.containsLocation(-24.5, 31.25, area, false));
        assertFalse(GeoFence.containsLocation(-23.75, 30.9, area, false));
    }
}
