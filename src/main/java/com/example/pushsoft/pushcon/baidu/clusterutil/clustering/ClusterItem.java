package com.example.pushsoft.pushcon.baidu.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * Something shown on the map that may be grouped with its neighbours.
 */
public interface ClusterItem {
    LatLng getPosition();

    /**
     * The marker image used when the item is shown on its own.
     */
    BitmapDescriptor getBitmapDescriptor();
}
