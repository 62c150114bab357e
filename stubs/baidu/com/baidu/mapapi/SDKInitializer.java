// Stands in for the Baidu map SDK, which no registry serves; it keeps what the app sets, fits the zoom to bounds, renders marker views and calls the app's listeners.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map SDK's start; the stand-in needs nothing set up.
 */
public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
