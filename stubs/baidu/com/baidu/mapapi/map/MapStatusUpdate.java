// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of map status, made by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus.
 */
public class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /**
     * Returns the status this update leads to from the current one on a map view of the given
     * size in pixels.
     */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), fitZoom(bounds, width, height));
        }
        LatLng target = status.target != null ? status.target : current.target;
        float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
        return new MapStatus(target, zoom);
    }

    /**
     * The largest whole zoom at which the bounds fit the view, with a world of 256 * 2^zoom
     * Web Mercator pixels.
     */
    private static float fitZoom(LatLngBounds bounds, int width, int height) {
        double spanX = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double spanY = Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
        for (int zoom = (int) MAX_ZOOM; zoom > MIN_ZOOM; zoom--) {
            double world = 256 * Math.pow(2, zoom);
            if (spanX * world <= width && spanY * world <= height) {
                return zoom;
            }
        }
        return MIN_ZOOM;
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
