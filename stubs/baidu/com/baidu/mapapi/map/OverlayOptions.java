// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay draws; each kind makes its own Overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
