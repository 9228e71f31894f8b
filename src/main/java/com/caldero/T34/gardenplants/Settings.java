/*
 * Holds app-wide static values and reads string settings from the default shared preferences.
 */
package com.caldero.T34.gardenplants;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
	/**
	 * These static fields are separate from the stored preferences; getSetting never reads them.
	 */
	public static boolean HAS_INTERNET = false;

	public static String SETTING_FILENAME = "setting.xml";
	public static String POPSHOW = "";
	public static String POPTYPE = "";
	public static String POPID = "";
	public static String POPSUBJECT = "";
	public static String POPMESSAGE = "";
	public static String POPBUTTON = "";
	public static String POPLEFT = "";
	public static String POPRIGHT = "";
	public static String POPLINKANDROID = "";

	public static String APPNAME = "";
	public static String ADIMAGE2 = "";
	public static String ADLINK2 = "";
	
	public static String SHOWADBANNER = "0";
	public static String QUIZMODE = "1";
	
	public static String ADVID = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * Returns the stored string for key, or an empty string when it is absent, so callers can call
	 * equals on the result without a null check.
	 */
	public static String getSetting(Context c, String key) {
		SharedPreferences preferences = PreferenceManager	.getDefaultSharedPreferences(c);
		return preferences.getString(key, "");
	}

}
