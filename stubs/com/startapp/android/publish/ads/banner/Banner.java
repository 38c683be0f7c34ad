// Stand-in for StartApp's banner: a plain view showing the word "Ad".
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        // Loads no ad; StartApp's banner fetches and shows one.
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
