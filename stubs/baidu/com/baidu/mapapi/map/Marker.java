// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

/**
 * A marker overlay; its icon is taken from its MarkerOptions when it is added.
 */
public class Marker extends Overlay {
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        this.icon = options.icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
