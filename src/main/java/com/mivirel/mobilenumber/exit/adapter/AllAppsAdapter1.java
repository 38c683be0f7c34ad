/*
 * Binds every promoted app in the given list, with no cap, into rows inflated from
 * setting_horizontal_image1. Each row shows the app name and an icon that Picasso loads from
 * Common.PreviewURL plus the icon path. A tap on the icon sends the package name to
 * Common.getDataSetDown, then to Common.getApp.
 */
package com.mivirel.mobilenumber.exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.exit.services.Common;
import com.mivirel.mobilenumber.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAppsAdapter1 extends RecyclerView.Adapter<AllAppsAdapter1.MyviewHolder> {

    ArrayList<CommonAllApp> doubleDataList;
    Context context;
    int displayWidth;
    Activity activity;

    public AllAppsAdapter1(ArrayList<CommonAllApp> names, Context context) {
        this.doubleDataList = names;
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException in the constructor.
        activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width is read once here and is not used anywhere.
        displayWidth = display.getWidth();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image1, parent, false);

        return new MyviewHolder(itemView1);
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_app_name;

        public MyviewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            text_app_name = (TextView) itemView.findViewById(R.id.text_app_name);
        }
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // Exceptions during binding are printed and dropped, so one bad entry leaves its row
        // partly filled instead of failing the list.
        try {
            Picasso.with(context).load((Common.PreviewURL + doubleDataList.get(position).getIcon())).into(holder.imageView);
            holder.text_app_name.setText(doubleDataList.get(position).getAppName());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the list at the index captured at bind time, not the holder's current
                    // adapter position.
                    Common.getDataSetDown(context, doubleDataList.get(position).getPackageName());
                    Common.getApp(context, doubleDataList.get(position).getPackageName());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // All entries are shown; an empty list yields no rows.
        return doubleDataList.size();
    }

}
