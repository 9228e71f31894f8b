/*
 * Stores two integers, a level and a database version, in the app's default shared preferences
 * under the keys "LEVEL" and "DB_VERSION". The getters return 1 for the level and 0 for the
 * version when nothing has been saved yet.
 */
package com.caldero.T34.gardenplants.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AppHelper {

		public static int getLevel(Context context) {
			return PreferenceManager.getDefaultSharedPreferences(context).
					getInt("LEVEL", 1);
		}
		
		public static void setLevel(Context context, int level) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = prefs.edit();
			editor.putInt("LEVEL", level);
			// commit writes synchronously, so a getLevel call right after this returns the new
			// value.
			editor.commit();
		}

		public static int getDBVersion(Context context) {
			return PreferenceManager.getDefaultSharedPreferences(context).
					getInt("DB_VERSION", 0);
		}
		
		public static void setDBVersion(Context context, int version) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = prefs.edit();
			editor.putInt("DB_VERSION", version);
			// Like setLevel, this commits synchronously before returning.
			editor.commit();
		}
}
