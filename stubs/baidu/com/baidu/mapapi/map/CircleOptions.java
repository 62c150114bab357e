// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A circle of a radius in metres around a centre.
 */
public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
