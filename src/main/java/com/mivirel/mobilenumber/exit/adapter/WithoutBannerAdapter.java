/*
 * Lists promoted apps in vertical rows, each with the app name and a promo banner that Picasso
 * loads from Common.PreviewURL plus the banner path. Both the banner image and a separate text
 * view act as tap targets. Each passes the package name to Common.getDataSetDown and then to
 * Common.getApp.
 */
package com.mivirel.mobilenumber.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.exit.services.Common;
import com.mivirel.mobilenumber.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WithoutBannerAdapter extends RecyclerView.Adapter<WithoutBannerAdapter.MyViewHolder> {

    ArrayList<CommonAllApp> horizontalList;
    Context context;

    public WithoutBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView AppName;
        LinearLayout LLMain;

        /**
         * The ids come from setting_vertical_image. If the layout lacks one, that field is null
         * and binding it throws inside the try.
         */
        public MyViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageview);
            textView = (TextView) view.findViewById(R.id.text_vertival_image);
            AppName = (TextView) view.findViewById(R.id.AppName);
            LLMain = (LinearLayout) view.findViewById(R.id.LLMain);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_vertical_image, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A failure at any step is printed and swallowed, and the steps after it are skipped, so a
        // failing name or image load can leave the row without listeners.
        try {
            holder.AppName.setText(horizontalList.get(position).getAppName());

            // The banner path, not the icon, is appended to PreviewURL; the same URL is logged at
            // error level on every bind.
            Picasso.with(context).load((Common.PreviewURL + horizontalList.get(position).getPromoBanner())).into(holder.imageView);
            Log.e("Url :", Common.PreviewURL + horizontalList.get(position).getPromoBanner());

            // Each bind creates new listeners that capture this position, replacing any set when
            // the holder showed another row.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.getDataSetDown(context, horizontalList.get(position).getPackageName());
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Common.getDataSetDown(context, horizontalList.get(position).getPackageName());
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });
        }
        catch (Exception E)
        {
            E.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no cap.
        return horizontalList.size();
    }
}
