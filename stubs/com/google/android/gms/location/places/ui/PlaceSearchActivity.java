// Stand-in for the Play services place search screen: asks the Places text search for the typed text.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PlaceSearchActivity extends Activity {
    private static final String TEXT_SEARCH = "https://maps.googleapis.com/maps/api/place/textsearch/json?query=";

    private EditText etQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etQuery = new EditText(this);
        etQuery.setHint("Search place");
        Button btnSearch = new Button(this);
        btnSearch.setText("Search");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etQuery.getText().toString());
            }
        });
        layout.addView(etQuery);
        layout.addView(btnSearch);
        setContentView(layout);
    }

    /**
     * A tap returns the first text-search hit at once; there is no suggestion list as in Play
     * services.
     */
    private void search(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent data = new Intent();
                final int resultCode = lookUp(text, data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(resultCode, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    // Fills data with the first result, or with a status message; returns the result code.
    private int lookUp(String text, Intent data) {
        try {
            URL url = new URL(TEXT_SEARCH + URLEncoder.encode(text, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            connection.disconnect();

            JSONObject json = new JSONObject(body.toString());
            JSONArray results = json.optJSONArray("results");
            // A status other than OK, or no results, returns RESULT_ERROR with that status text,
            // ZERO_RESULTS when absent.
            if (!"OK".equals(json.optString("status")) || results == null || results.length() == 0) {
                data.putExtra(PlaceAutocomplete.EXTRA_STATUS, json.optString("status", "ZERO_RESULTS"));
                return PlaceAutocomplete.RESULT_ERROR;
            }
            JSONObject first = results.getJSONObject(0);
            JSONObject location = first.getJSONObject("geometry").getJSONObject("location");
            data.putExtra(PlaceAutocomplete.EXTRA_NAME, first.getString("name"));
            data.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, first.optString("formatted_address"));
            data.putExtra(PlaceAutocomplete.EXTRA_PHONE, first.optString("formatted_phone_number"));
            data.putExtra(PlaceAutocomplete.EXTRA_LAT, location.getDouble("lat"));
            data.putExtra(PlaceAutocomplete.EXTRA_LNG, location.getDouble("lng"));
            return RESULT_OK;
        } catch (Exception e) {
            // Any network or JSON failure also returns RESULT_ERROR, with the exception's text as
            // its status.
            data.putExtra(PlaceAutocomplete.EXTRA_STATUS, String.valueOf(e));
            return PlaceAutocomplete.RESULT_ERROR;
        }
    }
}
