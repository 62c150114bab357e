package com.example.pushsoft.pushcon.baidu.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.pushsoft.pushcon.baidu.clusterutil.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Groups items that lie close together at the map's zoom and shows one marker per group: the
 * item's own image for a single item, or a bubble with the count for several. Grouping is redone
 * on the calling thread whenever items are added or cleared and when the zoom has changed.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /** An item this close, in screen pixels, to a cluster's first item joins that cluster. */
    private static final double CLUSTER_DISTANCE_PX = 100;
    private static final int CLUSTER_COLOR = 0xFF1E88E5;

    private final Context context;
    private final BaiduMap map;
    private final MarkerManager markerManager;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager) {
        this.context = context;
        this.map = map;
        this.markerManager = markerManager;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    /**
     * Sends a click on a cluster of two or more to the cluster listener and a click on a single
     * item to the item listener; false when that listener is unset.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = (Cluster<T>) markerManager.getOwner(marker);
        if (cluster.getSize() > 1) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(cluster.getItems().get(0));
    }

    /**
     * Groups the items greedily in Web Mercator pixels at the current zoom, then replaces the old
     * markers with one marker per cluster.
     */
    private void cluster() {
        float zoom = map.getMapStatus().zoom;
        double worldSize = 256 * Math.pow(2, zoom);
        List<Cluster<T>> clusters = new ArrayList<>();
        List<double[]> centres = new ArrayList<>();
        for (T item : items) {
            double[] point = toPixels(item.getPosition(), worldSize);
            int nearest = -1;
            double nearestDistance = CLUSTER_DISTANCE_PX;
            for (int i = 0; i < centres.size(); i++) {
                double distance = Math.hypot(point[0] - centres.get(i)[0], point[1] - centres.get(i)[1]);
                if (distance <= nearestDistance) {
                    nearest = i;
                    nearestDistance = distance;
                }
            }
            if (nearest >= 0) {
                clusters.get(nearest).add(item);
            } else {
                clusters.add(new Cluster<T>(item));
                centres.add(point);
            }
        }

        for (Marker marker : markers) {
            markerManager.removeMarker(marker);
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            BitmapDescriptor icon = cluster.getSize() > 1
                    ? countIcon(cluster.getSize())
                    : cluster.getItems().get(0).getBitmapDescriptor();
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).icon(icon);
            markers.add(markerManager.addMarker(options, cluster));
        }
        clusteredZoom = zoom;
    }

    private static double[] toPixels(LatLng position, double worldSize) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
        double x = (position.longitude + 180) / 360;
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x * worldSize, y * worldSize};
    }

    /**
     * A white count on a round coloured badge.
     */
    private BitmapDescriptor countIcon(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int side = Math.round(36 * density);
        int padding = Math.round(6 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(CLUSTER_COLOR);
        background.setCornerRadius(side / 2f);
        TextView textView = new TextView(context);
        textView.setText(String.valueOf(count));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(side);
        textView.setMinHeight(side);
        textView.setPadding(padding, 0, padding, 0);
        textView.setBackground(background);
        return BitmapDescriptorFactory.fromView(textView);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        /**
         * Returns true when the click was handled.
         */
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /**
         * Returns true when the click was handled.
         */
        boolean onClusterItemClick(T item);
    }
}
