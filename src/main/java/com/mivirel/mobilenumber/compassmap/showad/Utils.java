package com.mivirel.mobilenumber.compassmap.showad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Random;

public class Utils {
	
	/**
	 * Resets the daily ad counter when the stored "date" falls on a different calendar day than
	 * now.
	 */
	public static void CheckNewDay(Context context) {
		///	get ngày hiện tại
		final Calendar calendar = java.util.Calendar.getInstance();
		final int thisDay = calendar.get(java.util.Calendar.DAY_OF_YEAR);
		final int thisYear = calendar.get(java.util.Calendar.YEAR);
		final long toDayMillis = calendar.getTimeInMillis();

		
		//gán vào biến để so sánh.
		SharedPreferences share = context.getSharedPreferences(TcpSharedPreMethod.FILE_NAME, Context.MODE_PRIVATE);
		long last = share.getLong("date", 0);


		//check nếu là ngày mới , thì set lại số lần show qc trong ngày và date.

		calendar.setTimeInMillis(last);
		final int lastDay = calendar.get(java.util.Calendar.DAY_OF_YEAR);
		final int lastYear = calendar.get(java.util.Calendar.YEAR);
		// last == 0 covers the first run, when nothing is stored yet.
		if (last == 0 || lastDay != thisDay || lastYear != thisYear) {
			SharedPreferences.Editor edit = share.edit();
			edit.putLong("date", toDayMillis);
			edit.putInt(Constant.TOTAL_SHOW_ADS, getNumberRandom(Constant.MIN_ADS, Constant.MAX_ADS));
			edit.putInt(TcpSharedPreMethod.LAST_TIME_SHOW_ADS,0);
			edit.commit();
		}
		
	}

	/**
	 * Result is in [begin, end]; end must not be below begin, or nextInt throws.
	 */
	public static int getNumberRandom(int begin, int end) {
		Random rand = new Random();
		int pickedNumber = rand.nextInt(end - begin + 1) + begin;

		return pickedNumber;

	}

}
