// Stands in for the Baidu map SDK, which no registry serves; it only records what the app asks of it.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Records the application context the app initialises the map SDK with.
 */
public class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
