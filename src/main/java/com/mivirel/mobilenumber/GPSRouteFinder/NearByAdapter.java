/*
 * Binds a list of NearByModel categories to near_by_row views, each showing an icon and a title
 * built from the category key. Tapping a row does not pass extras on the intent. Instead it writes
 * the key ("pnm"), the mode "list" under "schk" and a true "latlng" flag into the "MapPref" shared
 * preferences, then starts PlaceList.
 */
package com.mivirel.mobilenumber.GPSRouteFinder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceList;
import com.mivirel.mobilenumber.R;

import java.util.List;

/** One row per category; a tap searches that type around the current location in PlaceList. */
public class NearByAdapter extends RecyclerView.Adapter<NearByAdapter.Holder> {

    private List<NearByModel> data;
    private Context context;

    public NearByAdapter(List<NearByModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click listener below can capture this row's model.
        final NearByModel item = data.get(position);
        holder.icon.setImageResource(item.getIcon());
        // "gas_station" reads "Gas Station"
        StringBuilder words = new StringBuilder();
        // Example: "gas_station" splits into "gas" and "station", which become "Gas Station". Each
        // part must be non-empty, since charAt(0) throws on an empty part, for example one
        // produced by a double underscore.
        for (String s : item.getKey().split("_")) {
            if (words.length() > 0) words.append(' ');
            words.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1));
        }
        holder.name.setText(words.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit();
                editor.putString("pnm", item.getKey());
                editor.putString("schk", "list");
                editor.putBoolean("latlng", true);
                // commit() writes to storage synchronously, so the values are stored before the
                // next screen starts.
                editor.commit();
                context.startActivity(new Intent(context, PlaceList.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public Holder(View row) {
            super(row);
            icon = (ImageView) row.findViewById(R.id.near_icon);
            name = (TextView) row.findViewById(R.id.near_name);
        }
    }
}
