// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A circle of a radius in metres around a centre.
 */
public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
