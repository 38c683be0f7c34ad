/*
 * Lists the numbers stored in DatabaseClass, each row with a message checkbox, a call checkbox and
 * a delete button, and fills a banner slot above the list. onCreate sets up the ad SDKs, starts
 * the banner and then calls loadData. loadData reads every row into two lists kept in the same
 * order: items for display and numbers for lookups. The row listeners keep only a position and use
 * it to index numbers, so both lists must stay aligned with the adapter's rows. Each listener
 * opens and closes its own DatabaseClass connection. A delete reloads the whole list, while a
 * checkbox change only writes to the database.
 */
package com.mivirel.mobilenumber.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.DatabaseClass;
import com.mivirel.mobilenumber.ListModel;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class BlockedList extends AppCompatActivity
{
    private LinearLayout l_adView;
    DatabaseClass database;
    /**
     * Raw number strings in cursor order, kept parallel to items; listeners find the number to
     * edit or delete here by row position.
     */
    ArrayList numbers;
    private RelativeLayout nativeAdContainer;
    private ListAdapter numberList;
    private boolean cursorFlag;
    private ListView BlockList;

    /**
     * Reads the activity's items list directly instead of keeping its own copy, so loadData
     * creates a new adapter after each reload.
     */
    class ListAdapter extends BaseAdapter {
        final BlockedList activity;
        private LayoutInflater inflater = null;

        public ListAdapter(BlockedList blocked)
        {
            activity = blocked;
            inflater = activity.getLayoutInflater();
        }

        public int getCount()
        {
            return activity.items.size();
        }

        public Object getItem(int position) {
            return activity.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, so a row never keeps listeners from a row at
            // another position.
            convertView = inflater.inflate(R.layout.items, null);
            ListModel item  = (ListModel) activity.items.get(position);

            ((TextView) convertView.findViewById(R.id.number)).setText(item.getNumber());
            CheckBox chkmsg = (CheckBox) convertView.findViewById(R.id.chkMsg);
            CheckBox chkcall = (CheckBox) convertView.findViewById(R.id.chkCall);
            ImageButton delbtn = (ImageButton) convertView.findViewById(R.id.btnDelete);
            // The stored states are set before any listener is attached to this new view, so
            // restoring them does not trigger a database write.
            chkmsg.setChecked(item.getMsg());
            chkcall.setChecked(item.getCall());
            chkmsg.setOnCheckedChangeListener(new MsgCheckListener(position));
            chkcall.setOnCheckedChangeListener(new CallCheckListener(position));
            delbtn.setOnClickListener(new DeleteClickListener(position));
            return convertView;
        }

        /**
         * Deletes the row's number and then calls loadData, which rebuilds both lists and the
         * adapter so positions match the database again.
         */
        class DeleteClickListener implements View.OnClickListener {
            private int position;

            DeleteClickListener(int position)
            {
                this.position = position;
            }

            public void onClick(View v)
            {
                activity.database = new DatabaseClass(activity);
                activity.database.open();
                activity.database.DeleteData((String) activity.numbers.get(position));
                activity.database.close();
                activity.loadData();
            }
        }

        /**
         * Saves the call checkbox for the row's number straight to the database; the list is not
         * reloaded.
         */
        class CallCheckListener implements CompoundButton.OnCheckedChangeListener {
            private int position;

            CallCheckListener(int position)
            {
                this.position = position;
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                activity.database = new DatabaseClass(activity);
                activity.database.open();
                activity.database.EditCALL((String)activity.numbers.get(position), isChecked);
                activity.database.close();
            }
        }

        /**
         * Same as CallCheckListener, but saves the message flag through EditMSG.
         */
        class MsgCheckListener implements CompoundButton.OnCheckedChangeListener {
            private int position;

            MsgCheckListener(int position)
            {
                this.position = position;
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                activity.database = new DatabaseClass(activity);
                activity.database.open();
                activity.database.EditMSG((String)activity.numbers.get(position), isChecked);
                activity.database.close();
            }
        }
    }


    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            BlockedList.this.finish();
        }
    }

    /**
     * One ListModel per database row, in the same order as numbers; null until loadData first
     * succeeds.
     */
    private ArrayList items = null;


    /**
     * columnName() order is taken as number, message flag, call flag. The flags are stored as
     * strings, and only "1" counts as checked. For example, a row ("12345", "1", "0") becomes
     * ListModel("12345", msg true, call false), and "12345" is appended to numbers.
     */
    private void loadData()
    {
        try {
            database = new DatabaseClass(this);
            database.open();

            Cursor cursor = database.getData();

            int no = cursor.getColumnIndex(database.columnName()[0]);
            int msg = cursor.getColumnIndex(database.columnName()[1]);
            int call= cursor.getColumnIndex(database.columnName()[2]);

            numbers = new ArrayList();
            items = new ArrayList();
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop is
            // skipped and both lists stay empty, giving an empty list view.
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                items.add(new ListModel(cursor.getString(no), cursor.getString(msg).equals("1"), cursor.getString(call).equals("1")));
                numbers.add(cursor.getString(no));
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            System.out.println(e+"");
            database.close();
        }
        numberList  = new ListAdapter(this);
        BlockList.setAdapter(numberList);
    }



    /**
     * Banner waterfall. A Facebook banner is tried first. If it fails, an AdMob smart banner is
     * tried. If AdMob also fails, a StartApp banner is added.
     */
    private void BannerAdd() {

        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {
                // Falls back only when the failing ad belongs to this banner placement.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    final com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(BlockedList.this);
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView1.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequestAm = new AdRequest.Builder()
                            .addTestDevice(CommonUtilities.TestDeviceID)
                            .build();
                    adView1.loadAd(adRequestAm);
                    adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing the container first makes the AdMob banner replace
                                // anything already placed there.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            Banner startAppBanner = new Banner(BlockedList.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Facebook banner joins the layout only after it loads, so the container stays
                // empty until an ad arrives or a fallback is used.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        adView.loadAd();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // StartApp is told about the back press after the default handling has run.
        StartAppAd.onBackPressed(this);
    }


    /**
     * Order matters here: StartApp starts before the layout is set, and BlockList must be looked
     * up before loadData, which sets its adapter.
     */
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.list_activity);
        BlockList = (ListView) findViewById(R.id.list_item_iterator);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new BackClickListener());

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        loadData();
    }
}
