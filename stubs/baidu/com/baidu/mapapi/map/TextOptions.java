// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A text label at a position.
 */
public class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;

    public TextOptions bgColor(int bgColor) {
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions rotate(float rotate) {
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
