// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map shown by a TextureMapView. It keeps its type, traffic layer, status, overlays and info
 * window, and calls the listeners the app set.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 3f);
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Moves the map at once, then tells the status change listener that the change finished.
     */
    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus, view.getWidth(), view.getHeight());
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * Returns the overlay made from the options: a Marker for MarkerOptions, otherwise a plain
     * Overlay whose getOptions() gives the options.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * The overlays now on the map, oldest first, as a read-only copy.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /**
     * The info window now shown, or null.
     */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Does what a tap on the marker does: hands it to the marker click listener and returns the
     * listener's result. Returns false without calling it when no listener is set.
     */
    public boolean performMarkerClick(Marker marker) {
        if (markerClickListener == null) {
            return false;
        }
        return markerClickListener.onMarkerClick(marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        /**
         * Returns true when the click was handled.
         */
        boolean onMarkerClick(Marker marker);
    }
}
