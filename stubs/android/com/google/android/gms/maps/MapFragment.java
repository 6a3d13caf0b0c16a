/*
 * Stand-in for Google Maps' MapFragment (Google's map renderer and server can't be had here, and
 * no served version has getMap()). It draws no map: its view is a list with the camera's position
 * on top and a row per marker. See GoogleMap.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(view);
        return view;
    }

    /** The map of this fragment's view, or null before the view is made. */
    public final GoogleMap getMap() {
        return map;
    }
}
