// Stand-in for Google Maps' MapFragment: shows the stand-in map's marker panel.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createPanel(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Posts the callback at once, so it may run before onCreateView.
        map.deliverTo(callback);
    }
}
