/*
 * Holds the map-receive permission name as a string constant.
 */
package com.evvario.ARWorld;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
