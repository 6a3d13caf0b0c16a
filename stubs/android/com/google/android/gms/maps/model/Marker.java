/* Stand-in for Google Maps' Marker (see com.google.android.gms.maps.GoogleMap): a row of the map's view. */
package com.google.android.gms.maps.model;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final TextView row;
    private final String title;

    public Marker(GoogleMap map, TextView row, String title) {
        this.map = map;
        this.row = row;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(row);
    }
}
