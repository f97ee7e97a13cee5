/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

import java.util.List;

/** Colours are {red, green, blue, alpha}, each from 0 to 1. */
public class SKPolygon {
    private List<SKCoordinate> nodes;
    int outlineSize;
    float[] outlineColor;
    float[] color;

    public List<SKCoordinate> getNodes() {
        return nodes;
    }

    public void setNodes(List<SKCoordinate> nodes) {
        this.nodes = nodes;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    public void setOutlineColor(float[] outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setIdentifier(int identifier) {
    }
}
