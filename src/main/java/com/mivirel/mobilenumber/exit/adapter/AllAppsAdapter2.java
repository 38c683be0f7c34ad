/*
 * Shows every app in the given list as a row from setting_horizontal_image. Each row has the app
 * name and an icon that Picasso loads from Common.PreviewURL plus the app's icon path. Tapping the
 * icon calls Common.getDataSetDown and then Common.getApp with that app's package name.
 */
package com.mivirel.mobilenumber.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class AllAppsAdapter2 extends RecyclerView.Adapter<AllAppsAdapter2.MyviewHolder> {

    ArrayList<CommonAllApp> doubleDataList;
    Context context;

    public AllAppsAdapter2(ArrayList<CommonAllApp> names, Context context) {
        this.doubleDataList = names;
        this.context = context;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image, parent, false);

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
        try {
            // Any exception from here on is printed and ignored, so a failing entry keeps its row
            // but may lack its name or click handler.
            Picasso.with(context).load((Common.PreviewURL + doubleDataList.get(position).getIcon())).into(holder.imageView);
            holder.text_app_name.setText(doubleDataList.get(position).getAppName());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the bind-time index held by the listener, so the tap reads the
                    // list as it stands at that moment.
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
        // No upper limit: the row count follows the list size, and an empty list gives none.
        return doubleDataList.size();
    }

}
