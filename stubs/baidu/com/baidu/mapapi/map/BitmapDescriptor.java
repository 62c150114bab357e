// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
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
