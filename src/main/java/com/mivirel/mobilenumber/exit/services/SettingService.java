/*
 * Runs once per start: it requests the promoted-app list for this package from the admin server.
 * On a response whose status is the string "1", it rebuilds the four Common lists from the data
 * array. Both the success and the error path stop the service, and START_NOT_STICKY keeps the
 * system from restarting it after it is killed.
 */
package com.mivirel.mobilenumber.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads the maker's apps from the admin server into the Common lists, then stops. */
public class SettingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The query sends this app's own package name as aId.
        String url = Common.SERVER_URL + "getapps?aId=" + getPackageName();
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // optString keeps a missing status from throwing; any status other
                            // than "1" leaves the lists as they were.
                            if ("1".equals(response.optString("status"))) {
                                fillLists(response.getJSONArray("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("SettingService", "" + error);
                stopSelf();
            }
        }));
        return START_NOT_STICKY;
    }

    /**
     * Clearing all four lists first makes repeated loads replace rather than duplicate. Each app
     * lands in both full lists and in exactly one banner list; an item with promo_banner ""
     * (optString also gives "" when the key is missing) goes to withoutBanners. A JSONException on
     * one item stops the loop and leaves the lists partly filled.
     */
    private void fillLists(JSONArray data) throws JSONException {
        Common.allAppsArrayList.clear();
        Common.commonAllAppsArrayList.clear();
        Common.withBannersArrayList.clear();
        Common.withoutBannersArrayList.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            CommonAllApp app = new CommonAllApp(item.optString("app_name"), item.optString("package_name"),
                    item.optString("icon"), item.optString("promo_banner"));
            Common.allAppsArrayList.add(app);
            Common.commonAllAppsArrayList.add(app);
            if (app.getPromoBanner().length() > 0) {
                Common.withBannersArrayList.add(app);
            } else {
                Common.withoutBannersArrayList.add(app);
            }
        }
    }
}
