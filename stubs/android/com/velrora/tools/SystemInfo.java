/*
 * Stand-in for the AR SDK's system information helper (the SDK's maker's code, which no registry
 * serves): tells the screen's density in dots per inch.
 */
package com.velrora.tools;

import android.content.Context;

public final class SystemInfo {

    private SystemInfo() {
    }

    public static int getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
