// Stand-in for Google Maps' GoogleMap: keeps what it is given and shows markers as tappable rows.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private LinearLayout panel;

    GoogleMap() {
    }

    /** Builds the fragment's view: one row per marker. */
    View createPanel(Context context) {
        // Markers show as rows of titles with no map tiles, and polylines, camera and map type
        // change nothing on screen.
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        redraw();
        return panel;
    }

    /** Hands this map to the callback on the main looper, as getMapAsync does. */
    void deliverTo(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
            }
        });
    }

    private void redraw() {
        if (panel == null) {
            return;
        }
        panel.removeAllViews();
        for (final Marker marker : markers) {
            TextView row = new TextView(panel.getContext());
            row.setText(marker.getTitle());
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapMarker(marker);
                }
            });
            panel.addView(row);
        }
    }

    // A tap on a marker opens its info window; a tap on the window calls the listener.
    private void tapMarker(Marker marker) {
        // Here a single row tap runs both steps; the adapter's views are built but never shown.
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
            infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    /**
     * Returns void, unlike Google Maps, which returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once; nothing is animated.
        moveCamera(update);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Location getMyLocation() {
        // Null until enabled and onCreateView has run; then the newest last-known platform fix.
        return myLocationEnabled && panel != null ? LocationServices.lastKnown(panel.getContext()) : null;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
