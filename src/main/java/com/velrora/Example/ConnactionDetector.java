/*
 * Asks the system connectivity service for the active network on each call and reports true only
 * when one exists and is connected, so callers can check the connection just before network work.
 */
package com.velrora.Example;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnactionDetector {

    private Context context;

    public ConnactionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A device with no active network gets null here, which counts as not connected rather
        // than throwing.
        return info != null && info.isConnected();
    }
}
