package com.mivirel.mobilenumber.GPSRouteFinder;

/** One nearby category: list icon, map icon and its Places API type key. */
public class NearByModel {

    private int icon;
    private int mapIcon;
    private String key;

    public NearByModel(int icon, int mapIcon, String key) {
        this.icon = icon;
        this.mapIcon = mapIcon;
        this.key = key;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * A Places API type such as "gas_station", which NearByAdapter title-cases for display.
     */
    public String getKey() {
        return key;
    }
}
