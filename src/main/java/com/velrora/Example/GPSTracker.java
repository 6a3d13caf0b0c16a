/*
 * Takes one snapshot of the last known position when constructed, trying the GPS provider first
 * and the network provider only when GPS gave nothing. It never listens for updates, so a fresh
 * position needs a new instance. Callers check canGetLocation() before reading the coordinates.
 */
package com.velrora.Example;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position from the GPS provider, or from the network provider when
 * the GPS has none. canGetLocation() is false when neither is enabled with a position.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            // The null check keeps the first position found; an enabled provider with no stored
            // fix leaves location null, so the next provider is still tried.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Only valid once canGetLocation() is true; otherwise location is null and this call throws.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
