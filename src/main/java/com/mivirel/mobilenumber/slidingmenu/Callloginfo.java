/*
 * Shows one call-log entry from the extras it was started with. When the map view is tapped, it
 * sends the last line of the caller label to MapActivity as the "region" extra.
 */
package com.mivirel.mobilenumber.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.mobilelocator.MapActivity;

/** Shows one call from CallLogsFragment: caller (name, circle, state), date, type, duration. */
public class Callloginfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callloginfo);
        // Concatenating with "" turns a missing extra into the text "null", so the substring taken
        // from caller below never works on null.
        String caller = "" + getIntent().getStringExtra("CallerInfo");
        ((TextView) findViewById(R.id.log_caller)).setText(caller);
        ((TextView) findViewById(R.id.log_date)).setText(getIntent().getStringExtra("CallDate"));
        ((TextView) findViewById(R.id.log_type)).setText(getIntent().getStringExtra("Calltype"));
        ((TextView) findViewById(R.id.log_duration)).setText(getIntent().getStringExtra("CallDur") + " sec");
        // The caller label is "name\ncircle\nstate": its last line is the state.
        final String state = caller.substring(caller.lastIndexOf('\n') + 1);
        // state is computed once in onCreate; with no newline, lastIndexOf returns -1, so the
        // substring starts at 0 and the whole label is sent, e.g. "9810123456" as is.
        findViewById(R.id.log_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Callloginfo.this, MapActivity.class).putExtra("region", state));
            }
        });
    }
}
