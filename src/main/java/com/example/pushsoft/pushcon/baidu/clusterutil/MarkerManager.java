package com.example.pushsoft.pushcon.baidu.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds markers to a map and removes them again, remembering what each marker stands for.
 */
public class MarkerManager {
    private final BaiduMap map;
    private final Map<Marker, Object> owners = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        this.map = map;
    }

    /**
     * Puts a marker on the map for the given owner, such as the cluster it shows.
     */
    public Marker addMarker(MarkerOptions options, Object owner) {
        Marker marker = (Marker) map.addOverlay(options);
        owners.put(marker, owner);
        return marker;
    }

    /**
     * Takes one of this manager's markers off the map.
     */
    public void removeMarker(Marker marker) {
        owners.remove(marker);
        marker.remove();
    }

    /**
     * What the marker was added for, or null when this manager did not add it or removed it.
     */
    public Object getOwner(Marker marker) {
        return owners.get(marker);
    }
}
