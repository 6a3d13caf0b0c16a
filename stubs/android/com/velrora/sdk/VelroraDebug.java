/*
 * Stand-in for the AR SDK's debug helper (the SDK's maker's code, which no registry serves):
 * writes an exception's stack trace to the log at the given level.
 */
package com.velrora.sdk;

import android.util.Log;

public final class VelroraDebug {

    private VelroraDebug() {
    }

    public static void printStackTrace(int level, Exception e) {
        Log.println(level, "Velrora", Log.getStackTraceString(e));
    }
}
