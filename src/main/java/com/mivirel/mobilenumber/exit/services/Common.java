/*
 * Holds shared state and network calls for the app-promotion part. It keeps the server base URLs
 * and four static lists of CommonAllApp, which SettingService fills. It also sends a
 * fire-and-forget POST that reports a download, and opens a store page through a market: URI.
 */
package com.mivirel.mobilenumber.exit.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Common {
    static final String SERVER_URL = "http://apps-admin.example/appAdmin/index.php/api/";
    public static final String PreviewURL = "http://apps-admin.example/appAdmin/uploads/";

    /**
     * These lists are process-wide static state; SettingService clears and refills all four
     * together when its response arrives, so readers see them empty until a load has succeeded.
     */
    public static ArrayList<CommonAllApp> allAppsArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<>();

    /** Reports a download of the given package to the admin server. */
    public static void getDataSetDown(Context context, String packageName) {
        JSONObject body = new JSONObject();
        try {
            body.put("aId", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call builds a new Volley request queue; the response and any error are only logged,
        // so callers get no result back.
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST,
                SERVER_URL + "setdownload", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("setdownload", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("setdownload", "" + error);
            }
        }));
    }

    /** Opens the store page of the given package. */
    public static void getApp(Context context, String packageName) {
        // The package name is appended as is to the details URI, and the view intent is started
        // from the given context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
