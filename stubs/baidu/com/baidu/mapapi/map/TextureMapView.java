// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view holding a BaiduMap; it draws no map, but keeps the lifecycle state the app gives it.
 */
public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private boolean resumed;
    private boolean destroyed;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        if (!destroyed) {
            resumed = true;
        }
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Pauses the map for good and drops its overlays, info window and listeners.
     */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.release();
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
