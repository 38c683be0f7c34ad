/*
 * Loads the device call log on a background thread and shows it newest first in a list, with a
 * direction icon and an operator icon for each row. Each row's label joins a contact name (or the
 * raw number) with a circle and state found in a local database by a four-digit prefix of the
 * number. getCallDetails, CheckState and getContactName pass the row being built through the
 * static fields, so for each row those calls must run before its User1 is created. Tapping a row
 * opens Callloginfo with that entry's fields as extras. A banner ad slot falls back from Facebook
 * to AdMob to StartApp.
 */
package com.mivirel.mobilenumber.slidingmenu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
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

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CallLogsFragment extends AppCompatActivity {
	/**
	 * Scratch state for the row being scanned, written in turn by getCallDetails, CheckState and
	 * getContactName. Because these fields are static, they keep their last values across
	 * instances of the activity.
	 */
	public static String Name = null, phNum = null, phNumber = null,
			prefixnum = null, prefixstate = null, statename = null,
			telecomcircle = null, countryname = null, dir = null, phNumce = null;


	ListView callListView;
	ProgressDialog loadingDialog;
	/**
	 * Raw list of User1 entries. getCallDetails fills it on the background thread, the adapter and
	 * click listener read it, and getView sorts it in place.
	 */
	ArrayList callLogs =new ArrayList();
	private ArrayList scannedNumbers = new ArrayList();
	/**
	 * Holds the most recent contact lookup cursor so that onDestroy can close it.
	 */
	private Cursor cursor;
	/**
	 * A java.sql.Date built from the DATE column in epoch milliseconds. Its string form shows only
	 * the date, but compareTo uses the full milliseconds.
	 */
	private Date callDayTime;
	AppCompatActivity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);
		setContentView(R.layout.fragment_calllogs);
		activity = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		AddOptimization addOptimization = new AddOptimization(this);
		AddOptimization.loadADAudiounce();



		ImageView titleleft = (ImageView) findViewById(R.id.back);
		titleleft.setOnClickListener(new BackClickListener());
		callListView = (ListView) findViewById(R.id.log_list);
		// The list stays empty until CallData sets the adapter in onPostExecute, so the click
		// listener registered below has no rows to act on before then.
		new CallData().execute();


		callListView.setOnItemClickListener(new CallItemClickListener());
		BannerAdd();


	}

	/**
	 * Shows a progress dialog, runs getCallDetails off the UI thread, then dismisses the dialog
	 * and attaches a new adapter. callLogs is read by the UI only after the scan completes.
	 */
	class CallData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			loadingDialog = new ProgressDialog(CallLogsFragment.this);
			// Back dismisses the dialog without cancelling the task, which still sets the adapter
			// when it finishes.
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("Loading.. Please wait...");
			loadingDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			getCallDetails();
			return null;
		}

		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			loadingDialog.dismiss();
			callListView.setAdapter(new DisplayAda());
		}


	}


	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();

		}
	}



	/**
	 * getItem returns null and getItemId returns 0, so row data reach the click listener only
	 * through callLogs.get(position).
	 */
	class DisplayAda extends BaseAdapter {
		public int getCount() {
			return CallLogsFragment.this.callLogs.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("WrongViewCast")
		public View getView(int position, View convertView, ViewGroup parent) {


			// A new row is inflated on every call and convertView is never reused.
			LayoutInflater inflater = (LayoutInflater) CallLogsFragment.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.calllog_list_item, null);

			ImageView img, callTypeImg = null;
			TextView txt1 = (TextView) v.findViewById(R.id.tv1);

			TextView txt3 = (TextView) v.findViewById(R.id.tv3);

			img = (ImageView) v.findViewById(R.id.icon);
			callTypeImg = (ImageView) v.findViewById(R.id.calltype);
			

			// Sorts ascending by call time, then reverses, giving newest first: times 10, 30, 20
			// become 10, 20, 30 and then 30, 20, 10, so position 0 is the time-30 call. Because
			// the sort is in place, the click listener's callLogs.get(position) sees the same
			// order as the drawn rows.
			Collections.sort(callLogs, new CallTimeComparator());
			Collections.reverse(callLogs);
			User1 currentUser = (User1) callLogs.get(position);



			// getNumber holds the three-line label "name\ncircle\nstate" from getCallDetails, so
			// the icon checks below match text from any of its lines.
			txt1.setText(currentUser.getNumber());
			Log.v("numbere", currentUser.getNumber());

			txt3.setText("" + currentUser.getCallDayTime());


			// These strings match the dir values set in getCallDetails. VOICEMAIL, REJECTED and
			// BLOCKED rows keep callTypeImg as inflated.
			try {
				if (currentUser.getCalltype().equals("OUTGOING")) {
					callTypeImg.setImageResource(R.drawable.out);
				}
				if (currentUser.getCalltype().equals("INCOMING")) {
					callTypeImg.setImageResource(R.drawable.in);
				}
				if (currentUser.getCalltype().equals("MISSED")) {
					callTypeImg.setImageResource(R.drawable.miscall);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Operator checks are not exclusive: every matching check runs and the last one wins.
			// The general BSNL checks skip a "BSNL - CellOne GSM" label, so it keeps the bsnlgsm icon.
			if (currentUser.getNumber().contains("AIRCEL")) {
				img.setImageResource(R.drawable.aircel);

			}


			if (currentUser.getNumber().contains("Bharti Airtel")) {
				img.setImageResource(R.drawable.airtel);

			}

			if (currentUser.getNumber().contains("BSNL - CellOne CDMA")) {
				img.setImageResource(R.drawable.bsnlcdma);

			}
			if (currentUser.getNumber().contains("BSNL - CellOne GSM")) {
				img.setImageResource(R.drawable.bsnlgsm);

			}
			if (currentUser.getNumber().contains("Videocon")) {
				img.setImageResource(R.drawable.videoconmobile);

			}
			if (currentUser.getNumber().contains("MTNL  DOLPHIN")) {
				img.setImageResource(R.drawable.mtnldolphin);

			}
			if (currentUser.getNumber().contains("Etisalat India")) {
				img.setImageResource(R.drawable.etisalatindia);

			}
			if (currentUser.getNumber().contains("IDEA")) {
				img.setImageResource(R.drawable.idea);

			}
			if (currentUser.getNumber().contains("Loop Mobile")) {
				img.setImageResource(R.drawable.loopmobile);

			}

			if (currentUser.getNumber().contains(
					"PING CDMA (HFCL Infotel Ltd.)")) {
				img.setImageResource(R.drawable.pingcdma);

			}

			if (currentUser.getNumber()
					.contains("Reliance Mobile CDMA")) {
				img.setImageResource(R.drawable.reliancemobilecdma);

			}

			if (currentUser.getNumber()
					.contains("Reliance Mobile GSM")) {
				img.setImageResource(R.drawable.reliancemobilegsm);

			}

			if (currentUser.getNumber().contains(
					"Spice Communications Limited.")) {
				img.setImageResource(R.drawable.spicecommunications);

			}

			if (currentUser.getNumber().contains("S Tel")) {
				img.setImageResource(R.drawable.telenor);

			}

			// For "BSNL - CellOne CDMA", the checks here, the one above for that label and the
			// next one all match, and each sets bsnlcdma.
			if (currentUser.getNumber().contains("BSNL - CellOne")
					&& !currentUser.getNumber().contains("BSNL - CellOne GSM")) {
				img.setImageResource(R.drawable.bsnlcdma);

			}
			if (currentUser.getNumber().contains("BSNL")
					&& !currentUser.getNumber().contains("BSNL - CellOne GSM")) {
				img.setImageResource(R.drawable.bsnlcdma);

			}
			if (currentUser.getNumber().contains("T24 (BIG BAZAAR)")) {
				img.setImageResource(R.drawable.ttewntyfour);

			}

			if (currentUser.getNumber().contains("TATA DOCOMO")) {
				img.setImageResource(R.drawable.tatadocomo);

			}

			if (currentUser.getNumber().contains("Tata Indicom")) {
				img.setImageResource(R.drawable.tataindicom);

			}

			if (currentUser.getNumber().contains("Uninor")) {
				img.setImageResource(R.drawable.uninor);

			}

			if (currentUser.getNumber().contains("Virgin Mobile India CDMA")) {
				img.setImageResource(R.drawable.virginmobilecdma);

			}
			if (currentUser.getNumber().contains("Virgin Mobile India GSM")) {
				img.setImageResource(R.drawable.virginmobilegsm);

			}

			if (currentUser.getNumber().contains("Vodafone India")) {
				img.setImageResource(R.drawable.vodafone);

			}

			Log.v("state", currentUser.getNumber());
			return (v);

		}

		/**
		 * The typed overload compares call times. The raw overload casts both arguments to User1
		 * and delegates, so any other element type throws ClassCastException.
		 */
		class CallTimeComparator implements Comparator {
			public int compare(User1 user1, User1 user2) {
				return user1.getCallDayTime().compareTo(user2.getCallDayTime());
			}

			@Override
			public int compare(Object lhs, Object rhs) {
				return compare((User1) lhs, (User1) rhs);
			}
		}
 
		class CallTimeAscComparator implements Comparator {
			public int compare(User1 user1, User1 user2) {
				return user1.getCallDayTime().compareTo(user2.getCallDayTime());
			}

			@Override
			public int compare(Object lhs, Object rhs) {
				return 0;
			}
		}

	}

	/**
	 * Sends four string extras: CallerInfo (the full three-line label), CallDate (the date
	 * string), Calltype and CallDur, read from the entry at the clicked position.
	 */
	class CallItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView parent, View v, int position,
								long id) {
			Intent intent = new Intent(CallLogsFragment.this, Callloginfo.class);
			String callerInfo = null;
			String CallDayTime = null;
			String CallType = null;
			String Dur = null;
			User1 user1 = (User1) callLogs.get(position);

			callerInfo = user1.getNumber();
			intent.putExtra("CallerInfo", callerInfo);

			CallDayTime = "" + user1.getCallDayTime();
			intent.putExtra("CallDate", CallDayTime);
			CallType = user1.getCalltype();
			intent.putExtra("Calltype", CallType);
			Dur = user1.getDur();
			intent.putExtra("CallDur", Dur);
			startActivity(intent);

		}
	}

	/**
	 * Queries every call log row with no selection or sort order, and reads each column by index.
	 * Each row resets the shared fields, then picks a lookup path by number length, maps the call
	 * type and appends a User1.
	 */
	public void getCallDetails() {
		StringBuffer sb = new StringBuffer();
		Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
				null, null, null);

		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
		sb.append("Call Details :");

		while (managedCursor.moveToNext()) {

			phNumber = managedCursor.getString(number);
			String callType = managedCursor.getString(type);
			String callDate = managedCursor.getString(date);
			// The DATE column is read as a string and parsed to epoch milliseconds.
			callDayTime = new Date(Long.valueOf(callDate));
			String callDuration = managedCursor.getString(duration);

			scannedNumbers.add(phNumber);
			// A row without a lookup below shows its number, with circle and state not found.
			Name = phNumber;
			telecomcircle = statename = "Not Found";

			// Numbers longer than 10 digits are treated as Indian when they start with +91 or 91,
			// or when the first three characters contain a 0. For example, with "+919876543210"
			// the state prefix is substring(3,7) = "9876", and with "919876543210" substring(2,6).
			// Other long numbers skip the contact lookup.
			if (phNumber.length() > 10) {

				prefixnum = phNumber.substring(0, 3).trim();
				Log.v("preficx:", prefixnum);

				phNum = phNumber.substring(0, 2);
				// The check on "0" also catches numbers like "09876543210", where phNum is "09",
				// so the state prefix is substring(3,7) = "7654".
				if (prefixnum.equals("+91") || prefixnum.contains("0")
						|| phNum.equals("91")) {
					prefixstate = (phNum.equals("91") ? phNumber.substring(2, 6) : phNumber.substring(3, 7)).trim();
					Log.v("stateprefix:", prefixstate);
					countryname = "india";
					Log.v("countrynmae:", countryname);
					CheckState(prefixstate);
					getContactName(CallLogsFragment.this, phNumber);



				}

			}

			else {

				try {
					// A 10-digit number uses its first four digits as the state prefix, for
					// example "9876543210" gives "9876". Shorter numbers get no lookup and keep
					// "Not Found".
					if (phNumber.length() == 10) {

						prefixstate = phNumber.substring(0, 4).trim();

						CheckState(prefixstate);
						Log.v("outgoing" + phNumber, phNumber + "\n" + telecomcircle
								+ "\n" + statename);
						getContactName(CallLogsFragment.this, phNumber);
					}

				} catch (Exception e) {
					// On any exception, e.g. a failed contact lookup, the row keeps its number as
					// the name and the scan goes on.
					e.printStackTrace();
				}
			}

			// Any other type leaves dir at the previous row's value.
			int dircode = Integer.parseInt(callType);
			switch (dircode) {
				case CallLog.Calls.OUTGOING_TYPE:
					dir = "OUTGOING";
					break;

				case CallLog.Calls.INCOMING_TYPE:
					dir = "INCOMING";
					break;

				case CallLog.Calls.MISSED_TYPE:
					dir = "MISSED";
					break;

				case CallLog.Calls.VOICEMAIL_TYPE:
					dir = "VOICEMAIL";
					break;

				case CallLog.Calls.REJECTED_TYPE:
					dir = "REJECTED";
					break;

				case CallLog.Calls.BLOCKED_TYPE:
					dir = "BLOCKED";
					break;
			}

			// This combined string becomes the entry's number, so the list and Callloginfo both
			// show name, circle and state together.
			callLogs.add(new User1(Name + "\n" + telecomcircle + "\n" + statename, dir,
					callDayTime, callDuration));
		}

	}
	/**
	 * Sets the static Name as a side effect. It becomes the display name when a contact matches,
	 * or the number itself when none does. On a null cursor it returns Name unchanged. Each cursor
	 * is closed once read.
	 */
	private String getContactName(Context context, String phoneNumber) {
		cursor = context.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phoneNumber)),
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID },
				null, null, null);
		if (cursor == null) {
			return Name;
		} else {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					final String contactName = cursor.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
					final String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup._ID));
					Log.v("outgoing number",
							"Started uploadcontactphoto: Contact Found @ "
									+ phoneNumber);
					Log.v("name", "Started uploadcontactphoto: Contact name  = "
							+ contactName);
					Name = contactName;
					cursor.close();
					return Name;
				} else {
					Log.v("outgoing number", "Contact Not Found @ " + phoneNumber);
					Name = phoneNumber;
					cursor.close();
					return Name;
				}
			}

		}
		return Name;
	}

	private void CheckState(String prefixstatenew) {
		com.mivirel.mobilenumber.mobilelocator.DBAdapters db = new com.mivirel.mobilenumber.mobilelocator.DBAdapters(this);
		db.createDatabase();
		db.open();
		Cursor c = db.get_details(prefixstatenew, "91");
		telecomcircle = c.moveToFirst() ? c.getString(3) : "Not Found";
		statename = c.getCount() > 0 ? c.getString(4) : "Not Found";
		c.close();
		db.close();
	}



	/**
	 * Tries a Facebook banner first, then AdMob when that placement errors, then StartApp when
	 * AdMob fails to load. The one-element array lets the anonymous listener assign the AdMob
	 * view, because locals captured by inner classes must be effectively final.
	 */
	private void BannerAdd() {
		final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
		AdView adView;
		final com.google.android.gms.ads.AdView[] adView2 = new com.google.android.gms.ads.AdView[1];
		adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// The fallback runs only when the error comes from this home-banner placement.
				if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
					adView2[0] = new com.google.android.gms.ads.AdView(activity);
					adView2[0].setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
					adView2[0].setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
					adView2[0].loadAd(adRequest);
					adView2[0].setAdListener(new com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							try {
								// Clears the container so that only the AdMob banner is shown.
								RL_BannerAd.removeAllViews();
								RL_BannerAd.addView(adView2[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onAdFailedToLoad(int i) {
							super.onAdFailedToLoad(i);
							Banner startAppBanner = new Banner(CallLogsFragment.this);
							// The StartApp banner is added to the container as the last fallback.
							RL_BannerAd.addView(startAppBanner);
						}
					});

				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The Facebook view is added only after it loads, so the container stays empty
				// while the ad loads.
				RL_BannerAd.addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		adView.loadAd();
	}

	/**
	 * Dismissing the dialog stops it from leaking its window when the activity ends during a scan.
	 * Closing the last contact cursor releases it in case it is still open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
