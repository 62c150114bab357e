// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay draws; each kind makes its own Overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
