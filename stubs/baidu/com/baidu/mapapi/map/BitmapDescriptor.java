// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker image.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
