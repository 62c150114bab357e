// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("status must not be null");
        }
        return new MapStatusUpdate(status, null);
    }

    /**
     * Centres on the bounds at the largest zoom that shows them whole in the map view.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            throw new IllegalArgumentException("bounds must not be null");
        }
        return new MapStatusUpdate(null, bounds);
    }
}
