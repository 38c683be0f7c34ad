/*
 * Keeps app-level values in one private preferences file. startApp seeds first-run values once,
 * and getTimeInstall reads back the stored install time. checkMaxShow reports whether the daily ad
 * allowance that Utils.CheckNewDay writes under Constant.TOTAL_SHOW_ADS is still above zero.
 */
package com.mivirel.mobilenumber.compassmap.showad;

import android.content.Context;
import android.content.SharedPreferences;

public class TcpSharedPreMethod {

	public static final String FILE_NAME = "SharedPrefFile";
	public static final String RATED_IN_PLAY = "RATED_IN_PLAY";
	public static final String SHOWRATE = "SHOWRATE";
	public static final String COUNT_SHOW_DAY = "COUNT_SHOW_DAY";
	public static final String COUNT_OPEN_APP = "COUNT_OPEN_APP";
	public static final String LAST_TIME_SHOW_ADS = "LAST_TIME_SHOW_ADS";
	public static final String LAST_START_AD = "last_start_ad";
	public static final String IS_TURN_ON_ADS = "IS_TURN_ON_ADS";
	public static final long TIME_START_ADS = 80000;
	public static void startApp(Context context) {
		SharedPreferences share = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		// A stored 0 means no install time yet, so this block runs only on the first call. The
		// time is kept in seconds, not milliseconds.
		if (share.getLong(FIRST_OPEN_APP, 0) == 0) {// lần cai dat đầu tiên
			share.edit().putLong(FIRST_OPEN_APP, System.currentTimeMillis() / 1000).commit();
			share.edit().putBoolean(IS_TURN_ON_ADS, false).commit();
			share.edit().commit();
			share.edit().putInt(COUNT_OPEN_APP, 5).commit();
		}
	}

	public static long getTimeInstall(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(FIRST_OPEN_APP, 0);
	}

	public static final String FIRST_OPEN_APP = "first_opne_app";

	public static boolean checkMaxShow(Context context) {
		final SharedPreferences share = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// True while the count is positive; with no stored value it defaults to 0 and returns
		// false.
		return (share.getInt(Constant.TOTAL_SHOW_ADS, 0) > 0);
	}

}
