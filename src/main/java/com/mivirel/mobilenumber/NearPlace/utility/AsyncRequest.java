/*
 * Runs an HTTP request with the given method for the first URL passed to execute(), off the main
 * thread. It reads the whole body into memory and decodes it as UTF-8. The result goes to the
 * caller's asyncResponse on the main thread, and any exception along the way turns into a null
 * response.
 */
package com.mivirel.mobilenumber.NearPlace.utility;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches execute(url) off the main thread; the body, or null on failure, goes to asyncResponse. */
public class AsyncRequest extends AsyncTask<String, Void, String> {

    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }

    private Activity activity;
    private String method;
    private OnAsyncRequestComplete caller;

    public AsyncRequest(Activity activity, String method, OnAsyncRequestComplete caller) {
        this.activity = activity;
        this.method = method;
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setRequestMethod(method);
            // HttpURLConnection throws an IOException here for error statuses such as 404, so
            // those also end as null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure, releasing the connection in either case.
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // onPostExecute runs on the main thread, so the callback may touch views. A null response
        // means the request failed.
        caller.asyncResponse(response);
    }
}
