/*
 * Entry screen that routes by connectivity. onCreate sets up the Facebook SDK and a progress bar,
 * resets the four shared app lists in Common and starts SettingService. Online, getData2 checks
 * the first-run flag in AppPrefs. On a first run it queues a one-time POST carrying the package
 * name and stores "false" in the flag. Either way it opens SplashActivity1 after 500 ms. Offline,
 * callHome1 opens StarterActivity after 500 ms and skips the ad splash. Navigation never waits for
 * the POST, whose reply is not acted on.
 */
package com.mivirel.mobilenumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AppPrefs;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.mivirel.mobilenumber.exit.services.Common;
import com.mivirel.mobilenumber.exit.services.ConnectionDetector;
import com.mivirel.mobilenumber.exit.services.SettingService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    private static final String TAG_REQUEST = "MY_TAG";
    public static String name = "";
    ConnectionDetector cd;
    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    String requestBody;
    AppPrefs objPref;
    private void getData2() {
        // An empty flag, a single space or "true" all count as a first run.
        if (objPref.getIsFirstTimeLoading().equals("")
                || objPref.getIsFirstTimeLoading().equals(" ")
                || objPref.getIsFirstTimeLoading().equals("true")
                ) {

            getDataSetDown();
            // The flag is set right after the request is queued, not when it succeeds, so a failed
            // report is not resent on later launches by this code.
            objPref.setIsFirstTimeLoading("false");
            callHome();
        } else {
            Log.e("Service", "Started from splashbg");
            callHome();

        }

    }

    public void callHome() {
        // After 500 ms opens SplashActivity1 and finishes this screen, so pressing back there does
        // not come back here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, SplashActivity1.class);
                startActivity(intent);
                SplashActivity.this.finish();
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Offline path: same 500 ms delay and transition, but it goes straight to StarterActivity.
     */
    public void callHome1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StarterActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);

            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        Display getOrient = getWindowManager().getDefaultDisplay();
        int width = getOrient.getWidth();
        ProgressBar progress = (ProgressBar) findViewById(R.id.Progress_status_text);
        progress.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(width * 8 / 100, width * 8 / 100);

        objPref = new AppPrefs(this);

        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);


        // New empty lists replace any left in Common's static fields, so later code starts from
        // empty on each launch.
        try {
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();

        } catch (Exception e) {
        }
        // The service is started on every launch, before and regardless of the connectivity check.
        startService(new Intent(SplashActivity.this, SettingService.class));

        // If the check or getData2 throws, the exception is only printed and neither navigation
        // call runs.
        try {
            if (cd.isConnectingToInternet()) {
                getData2();
            } else {
                callHome1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Sends {"aId": <package name>} as a JSON POST, using the override methods below to supply the
     * body and content type.
     */
    private void getDataSetDown() {
        String url = "http://apps-admin.example/appAdmin/index.php/api/setdownload";
        try {

            JSONObject obj = new JSONObject();
            obj.put("aId", getApplicationContext().getPackageName());

            requestBody = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // No JSON object is passed here; the body comes from the getBody override instead.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, uriBuilder.toString(), (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject _response) {


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // A server error that has a body is decoded with the charset from its headers and
                // parsed as JSON; parse or encoding failures are printed.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        JSONObject _jObj = new JSONObject(res);

                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }


            }
        }) {


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {


                try {
                    // requestBody stays null if building the JSON failed, and then no body is
                    // sent.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }


        };

        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets callers cancel this request on the queue by TAG_REQUEST.
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

}
