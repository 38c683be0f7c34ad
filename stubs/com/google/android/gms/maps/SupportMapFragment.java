// Stand-in for Google Maps' SupportMapFragment (support Fragment): shows the stand-in map's marker panel.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createPanel(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Can call back before onCreateView; later panel creation still lists those markers.
        map.deliverTo(callback);
    }
}
