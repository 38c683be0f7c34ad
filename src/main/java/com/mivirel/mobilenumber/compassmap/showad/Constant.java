package com.mivirel.mobilenumber.compassmap.showad;

/**
 * Ad-related keys and limits shared by the showad classes.
 */
public class Constant {

	public static final String MyAction = "com.proads.MYACTION";
	public static final String MYNAME = "ScpMasterAd";


	public static boolean IS_SHOW_START_ADS = true;



	//số lần show qc trong 1 ngày
	public static int MAX_ADS = 5;
	/**
	 * With MIN_ADS and MAX_ADS both 5, Utils.getNumberRandom gives a daily count of 5.
	 */
	public static int MIN_ADS = 5;

	public static final String TOTAL_SHOW_ADS = "TOTAL_SHOW_ADS";

}
