// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

/**
 * An outline: width in pixels and ARGB colour.
 */
public class Stroke {
    public Stroke(int width, int color) {
    }
}
