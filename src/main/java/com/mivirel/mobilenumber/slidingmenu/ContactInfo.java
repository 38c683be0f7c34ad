/*
 * Shows a contact's number text, circle and state from its start extras. When the map view is
 * tapped, it opens MapActivity with the state as "region".
 */
package com.mivirel.mobilenumber.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.mobilelocator.MapActivity;

/** Shows a contact's label, circle and state from ContactsFragment. */
public class ContactInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_info);
        // Read once in onCreate and kept final so the click listener sends this value, not one
        // read at click time.
        final String state = getIntent().getStringExtra("state");
        ((TextView) findViewById(R.id.info_number)).setText(getIntent().getStringExtra("number"));
        ((TextView) findViewById(R.id.info_circle)).setText(getIntent().getStringExtra("data"));
        ((TextView) findViewById(R.id.info_state)).setText(state);
        findViewById(R.id.info_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactInfo.this, MapActivity.class).putExtra("region", "" + state));
            }
        });
    }
}
