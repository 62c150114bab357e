// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A text label at a position.
 */
public class TextOptions extends OverlayOptions {
    private int bgColor;
    private int fontSize;
    private int fontColor;
    private String text;
    private float rotate;
    private LatLng position;

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public String getText() {
        return text;
    }

    public float getRotate() {
        return rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
