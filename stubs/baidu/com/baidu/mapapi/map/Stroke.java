// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

/**
 * An outline: width in pixels and ARGB colour.
 */
public class Stroke {
    public final int width;
    public final int color;

    public Stroke(int width, int color) {
        this.width = width;
        this.color = color;
    }
}
