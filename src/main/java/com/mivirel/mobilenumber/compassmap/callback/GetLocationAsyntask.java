/*
 * Turns a latitude and longitude into an address line off the main thread and hands it to an
 * UpdateLocation callback. doInBackground asks the platform Geocoder first. If that yields
 * nothing, it queues a Volley request to the Google Maps geocode service and returns the
 * placeholder at once. onPostExecute delivers that placeholder, and when the web reply arrives
 * parseJson delivers the formatted address, so the callback can fire twice.
 */
package com.mivirel.mobilenumber.compassmap.callback;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mivirel.mobilenumber.compassmap.entities.AddressMini;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocationAsyntask extends AsyncTask<Double,Void,String> {
    /**
     * Holds "Wait..." until parseJson stores a web result, and onPostExecute compares against it
     * to choose what to deliver.
     */
    private String currentLocation = "Wait..." ;
    Context mContext;
    UpdateLocation updateLocation;
    public GetLocationAsyntask(Context mContext,UpdateLocation updateLocation){
        this.mContext = mContext;
        this.updateLocation = updateLocation;
    }

    @Override
    protected String doInBackground(Double... params) {
        android.location.Geocoder geocoder = new android.location.Geocoder(mContext,
                Locale.getDefault());
        String ret = "" ;
        List<Address> addresses = null;
        try {
            // params[0] is latitude and params[1] longitude. An IOException leaves addresses null,
            // which sends control to the web fallback.
            addresses = geocoder.getFromLocation(params[0],params[1], 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(  addresses != null && addresses.size()>0){
            Address returnedAddress = addresses.get(0);
            ret=  returnedAddress.getAddressLine(0);
        }else{
            // Geocoder gave no address
            // fall back to the Google Maps geocode api
            RequestQueue requestQueue = Volley.newRequestQueue(mContext);
            StringRequest stringRequest = new StringRequest(
                    "https://maps.googleapis.com/maps/api/geocode/json?latlng="+params[0]+","+params[1]+"&sensor=false",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Stopping the queue on either outcome ends this one-shot queue's
                            // dispatch threads.
                            requestQueue.stop();
                            parseJson(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            requestQueue.stop();
                        }
                    }
            );
            requestQueue.add(stringRequest);
            // Returns before the request completes, so the caller first receives the placeholder.
            return currentLocation  ;

        }
        return ret  ;
    }
    @Override
    protected void onPostExecute(String adress) {
        super.onPostExecute(adress);
        // An address that parseJson has already delivered is not replaced by the placeholder.
        updateLocation.updateData(currentLocation.equals("Wait...") ? adress : currentLocation);
    }
    /**
     * Called on the main thread, usually after onPostExecute has delivered the placeholder.
     */
    private void parseJson(String response) {
        Gson gson =  new Gson();
        AddressMini mini =  gson.fromJson(response,AddressMini.class);
        // only update when there are results
        if(mini.getResults().size()!=0){
            AddressMini.ResultsBean resultsBean =  mini.getResults().get(0);
            currentLocation  = resultsBean.getFormatted_address();
            updateLocation.updateData(currentLocation);
        }
    }
}
