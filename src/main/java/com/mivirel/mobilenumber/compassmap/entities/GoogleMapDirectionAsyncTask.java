/*
 * Builds a Directions API XML request URL from two LatLng points and a travel mode, then fetches
 * and parses the answer off the main thread. The parsed Document, or null after any failure, is
 * sent as Message.obj to the given Handler. The Handler then processes it on its own looper.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/** Fetches the Directions API answer (XML) for two points and hands the parsed Document to the handler. */
public class GoogleMapDirectionAsyncTask extends AsyncTask<Void, Void, Document> {
    private Handler handler;
    private LatLng from;
    private LatLng to;
    private String mode;

    public GoogleMapDirectionAsyncTask(Handler handler, LatLng from, LatLng to, String mode) {
        this.handler = handler;
        this.from = from;
        this.to = to;
        this.mode = mode;
    }

    @Override
    protected Document doInBackground(Void... params) {
        // Coordinates are written with Java's default double formatting, and mode is appended to
        // the query as given.
        String url = "https://maps.googleapis.com/maps/api/directions/xml?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + to.latitude + "," + to.longitude + "&sensor=false&units=metric&mode=" + mode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.obj = document;
        handler.sendMessage(message);
    }
}
