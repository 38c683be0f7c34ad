/*
 * Feeds a ListView one search_place_row per SearchPlaceDM, filling the name and vicinity text
 * views. It keeps the caller's list reference, so the caller must refresh the view after changing
 * that list.
 */
package com.mivirel.mobilenumber.NearPlace.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.R;

import java.util.ArrayList;

/** One row per found place: its name and vicinity. */
public class SearchPlaceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SearchPlaceDM> places;

    public SearchPlaceListAdapter(Activity activity, ArrayList<SearchPlaceDM> places) {
        inflater = LayoutInflater.from(activity);
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its two texts are rewritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_place_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_rowPlaceName)).setText(places.get(position).getSPName());
        ((TextView) convertView.findViewById(R.id.tv_rowVicinity)).setText(places.get(position).getSPVicinity());
        return convertView;
    }
}
