/*
 * Lists the device's contacts with the phone circle and state found for each, then opens a detail
 * screen for the row the user taps. onCreate starts CallData, whose background step runs
 * fetchContacts to fill users, and its UI-thread step then attaches DisplayAda to the list. For
 * each phone row, fetchContacts takes a four-digit prefix and passes it to CheckState, which looks
 * it up in a local database. Both methods share the static fields as scratch space. BannerAdd runs
 * alongside and fills the ad container through a chain of fallback ad networks.
 */
package com.mivirel.mobilenumber.slidingmenu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class ContactsFragment extends AppCompatActivity {

    /**
     * Scratch values for the phone row being processed. fetchContacts and CheckState overwrite
     * them on every row, and because they are static every instance of this activity shares them.
     */
    public static String id=null;
    public static String name;
    public static String phonenumbers;
    public static String phNum=null;
    public static String prefixnum=null;
    public static String prefixstate=null;
    public static String nm;
    public static String number;
    public static String countryname=null;
    public static String statename=null;
    public static String telecomcircle=null;
    public static String gett=null;
    ProgressDialog progressDialog;
    AppCompatActivity activity;

    public ListView outputText;
    /**
     * Written by fetchContacts on the background thread. DisplayAda and ItemClickListener read it
     * only after onPostExecute has set the adapter.
     */
    ArrayList<User> users = new ArrayList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is initialised before any layout or banner is created, because BannerAdd's last
        // fallback is a StartApp Banner.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.fragment_contacts);

        activity = this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this).loadADAudiounce();

        ImageView backbtn = (ImageView) findViewById(R.id.back);
        backbtn.setOnClickListener(new BackClickListener());

        outputText = (ListView) findViewById(R.id.log_list);
        // Loading runs off the UI thread, so the list stays empty until CallData.onPostExecute
        // attaches the adapter.
        new CallData().execute();

        outputText.setOnItemClickListener(new ItemClickListener());

        BannerAdd();
    }


    /**
     * Opens the database for every lookup and closes it before returning. It queries statecode
     * with the fixed second argument "91" and reads column 3 as the circle and column 4 as the
     * state from the first row. With no matching row, telecomcircle and statename keep the "Not
     * found" values that fetchContacts set just before the call.
     */
    private void CheckState(String statecode) {
        com.mivirel.mobilenumber.mobilelocator.DBAdapters db = new com.mivirel.mobilenumber.mobilelocator.DBAdapters(this);
        db.createDatabase();
        db.open();
        Cursor c = db.get_details(statecode, "91");
        if (c.moveToFirst()) {
            telecomcircle = c.getString(3);
            statename = c.getString(4);
        }
        c.close();
        db.close();
    }



    /**
     * Walks every contact and, for each one flagged as having a phone number, walks its phone
     * rows. One User is added per such contact, built from whatever number, circle and state the
     * last phone row left in the static fields.
     */
    private void fetchContacts() {

        Log.e("Fetch Contacts",  " : ");
        ContentResolver cr = getContentResolver();

        Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        Log.e("Fetch Contacts",  " : " + cur.getCount());
        // The do-while reads the current row before it advances, so the cursor must already sit on
        // the first row; the count check below skips the loop for an empty result.
        cur.moveToFirst();

        if (cur.getCount() > 0) {

            do {
                id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                nm = name;
                phonenumbers = null;

                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) == 1) {
                    // Selects only the phone rows whose CONTACT_ID equals this contact's _ID,
                    // which is built into the selection string.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + id, null, null);
                    while (pCur.moveToNext()) {

                        phonenumbers = pCur
                                .getString(pCur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        number = phonenumbers;
                        // Resetting per phone row keeps a previous number's lookup from showing
                        // against this one when the number gets no lookup.
                        telecomcircle = "Not found";
                        statename = "Not Found";
                        // Longer than 10 characters is treated as having a country prefix, e.g.
                        // "+919876543210" gives prefixnum "+91" and prefixstate "9876", and
                        // "919876543210" gives prefixstate "9876" too.
                        if (number.length() > 10) {

                            prefixnum = number.substring(0, 3).trim();
                            phNum = number.substring(0, 2);
                            // only Indian numbers get a state prefix
                            if (!prefixnum.equals("+91") && !prefixnum.contains("0") && !phNum.equals("91")) {
                                // Skips the lookup but keeps the "Not found" values. For example,
                                // "+447911123456" gives prefixnum "+44" and phNum "+4", so it is
                                // skipped, while "09198765432" passes because "091" contains "0".
                                continue;
                            }
                            // A leading "91" means the four digits start at index 2; any other
                            // accepted form ("+91", or a prefix containing "0") starts them at
                            // index 3. For example, "09198765432" gives "9876".
                            prefixstate = (phNum.equals("91") ? number.substring(2, 6) : number.substring(3, 7)).trim();
                            countryname = "india";
                            CheckState(prefixstate);
                            continue;
                        }
                        // A 10-character number is taken as having no country code, so its first
                        // four characters are used directly, e.g. "9876543210" gives "9876".
                        // Numbers shorter than 10 get no lookup.
                        if (number.length() == 10) {
                            prefixstate = number.substring(0, 4).trim();
                            CheckState(prefixstate);
                        }
                    }

                    pCur.close();
                    // The name and number are joined with a newline into the first constructor
                    // argument.
                    users.add(new User(name + "\n" + number,
                            telecomcircle, statename));
                }
            } while (cur.moveToNext());
        }
        cur.close();
    }

    /**
     * Tries a Facebook banner first. On error it falls back to an AdMob smart banner, and if that
     * fails to load it falls back to a StartApp Banner, each added to the same container.
     */
    private void BannerAdd()
    {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

                // The placement id is compared as a string, so the constant is turned into text
                // before equals.
                if(ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME))
                {
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();

                    adView.loadAd(adRequest);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener()
                    {
                        @Override
                        public void onAdLoaded()
                        {
                            super.onAdLoaded();
                            try {
                                // Clearing first leaves only the AdMob view in the container.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAdFailedToLoad(int i)
                        {
                            super.onAdFailedToLoad(i);

                            Banner banner = new Banner(ContactsFragment.this);
                            RL_BannerAd.addView(banner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is attached, so the error and load callbacks
        // above are in place for the result.
        adView.loadAd();

    }


    /**
     * getItem and getItemId return placeholders; row data is read straight from users by position.
     */
    class DisplayAda extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongViewCast")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call and ignores convertView.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.contacts_list_item, null);

            ImageView imgview = (ImageView) row.findViewById(R.id.icon);
            TextView txttitle = (TextView) row.findViewById(R.id.textView1);
            TextView tv5 = (TextView) row.findViewById(R.id.tv5);

            User use = users.get(position);
            TextView txtnum = (TextView) row.findViewById(R.id.tv4);
            txtnum.setText(use.getName());
            txttitle.setText(use.getNumber());
            tv5.setText(use.getState());

            //network
            if(use.getName().contains("AIRCEL")){
                imgview.setImageResource(R.drawable.aircel);
            }
            if(use.getName().contains("Bharti Airtel")){
                imgview.setImageResource(R.drawable.airtel);
            }
            if(use.getName().contains("BSNL - CellOne CDMA")){
                imgview.setImageResource(R.drawable.bsnlcdma);
            }
            if(use.getName().contains("BSNL - CellOne GSM")){
                imgview.setImageResource(R.drawable.bsnlgsm);
            }
            if(use.getName().contains("Videocon")){
                imgview.setImageResource(R.drawable.videoconmobile);
            }
            if(use.getName().contains("MTNL DOLPHIN")){
                imgview.setImageResource(R.drawable.mtnldolphin);
            }
            if(use.getName().contains("Etisalat India")){
                imgview.setImageResource(R.drawable.etisalatindia);
            }
            if(use.getName().contains("IDEA")){
                imgview.setImageResource(R.drawable.idea);
            }
            if(use.getName().contains("Loop Mobile")){
                imgview.setImageResource(R.drawable.loopmobile);
            }
            if(use.getName().contains("PING CDMA (HFCL Infotel Ltd.)")){
                imgview.setImageResource(R.drawable.pingcdma);
            }
            if(use.getName().contains("Reliance Mobile CDMA")){
                imgview.setImageResource(R.drawable.reliancemobilecdma);
            }
            if(use.getName().contains("Reliance Mobile GSM")){
                imgview.setImageResource(R.drawable.reliancemobilegsm);
            }
            if(use.getName().contains("Spice Communications Limited.")){
                imgview.setImageResource(R.drawable.spicecommunications);
            }
            if(use.getName().contains("S Tel")){
                imgview.setImageResource(R.drawable.telenor);
            }
            if(use.getName().contains("BSNL - CellOne")){
                imgview.setImageResource(R.drawable.bsnlcdma);
            }
            if(use.getName().contains("BSNL")){
                imgview.setImageResource(R.drawable.bsnlcdma);
            }
            if(use.getName().contains("T24 (BIG BAZAAR)")){
                imgview.setImageResource(R.drawable.ttewntyfour);
            }
            if(use.getName().contains("TATA DOCOMO")){
                imgview.setImageResource(R.drawable.tatadocomo);
            }
            if(use.getName().contains("Tata Indicom")){
                imgview.setImageResource(R.drawable.tataindicom);
            }
            if(use.getName().contains("Uninor")){
                imgview.setImageResource(R.drawable.uninor);
            }
            if(use.getName().contains("Virgin Mobile India CDMA")){
                imgview.setImageResource(R.drawable.virginmobilecdma);
            }
            if(use.getName().contains("Virgin Mobile India GSM")){
                imgview.setImageResource(R.drawable.virginmobilegsm);
            }
            if(use.getName().contains("Vodafone India")){
                imgview.setImageResource(R.drawable.vodafone);
            }
            return row;
        }

    }

    /**
     * The dialog is shown in onPreExecute, the contacts are fetched in doInBackground, and the
     * dialog is dismissed and the adapter set in onPostExecute on the UI thread.
     */
    class CallData extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ContactsFragment.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading.. Please wait...");
            // This later call wins, so the user cannot cancel the dialog while contacts load.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            fetchContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.setCancelable(true);
            progressDialog.dismiss();

            // Setting the adapter only here ensures users is fully filled before the list reads
            // it.
            outputText.setAdapter(new DisplayAda());
        }

        private Void loadContacts() {
            fetchContacts();
            return null;
        }

    }

/**
 * The position indexes users directly, since the adapter shows users in list order.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position,long arg3)
    {
        Intent intent = new Intent(ContactsFragment.this, ContactInfo.class);
        User us = users.get(position);
        // The extras "number", "data" and "state" carry getName(), getNumber() and getState()
        // respectively.
        intent.putExtra("number", us.getName());
        intent.putExtra("data", us.getNumber());
        intent.putExtra("state", us.getState());
        startActivity(intent);
    }
}

    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            finish();

        }
    }
}
