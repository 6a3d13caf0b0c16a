/*
 * Stand-in for Google Maps' GoogleMap (a renderer and Google's server, which can't be had here),
 * with the called members only. It draws no map: the first row of its view tells where the camera
 * is, and each added marker gets a row with its title. showInfoWindow() marks that marker's row as
 * the one open info window, and a tap on a marker's row counts as a tap on its info window.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final LinearLayout view;
    private final TextView camera;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private TextView openInfoWindow;

    GoogleMap(LinearLayout view) {
        this.view = view;
        camera = new TextView(view.getContext());
        camera.setPadding(16, 16, 16, 16);
        view.addView(camera);
        showCamera();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        // Any zoom is taken as given here, while Google Maps clamps it between the map's minimum
        // and maximum zoom levels.
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        showCamera();
    }

    /** No animation here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView row = new TextView(view.getContext());
        row.setText(options.getTitle());
        row.setPadding(16, 16, 16, 16);
        if (options.getIcon() != null && options.getIcon().getBitmap() != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(
                    new BitmapDrawable(view.getResources(), options.getIcon().getBitmap()), null, null, null);
        }
        // The options' position is never read, so each marker is just one more row in the order it
        // was added, unlike Google Maps, which draws it at that position on the map.
        final Marker marker = new Marker(this, row, options.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.addView(row);
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** Called by Marker.showInfoWindow(): only one info window is open at a time. */
    public void showInfoWindow(TextView row) {
        if (openInfoWindow != null) {
            openInfoWindow.setBackgroundColor(Color.TRANSPARENT);
            openInfoWindow.setTextColor(camera.getTextColors());
        }
        openInfoWindow = row;
        row.setBackgroundColor(Color.rgb(255, 245, 157));
        row.setTextColor(Color.BLACK);
    }

    private void showCamera() {
        camera.setText("Camera at " + target.latitude + ", " + target.longitude + ", zoom " + zoom);
    }
}
