/*
 * Keeps the wallpaper's shared settings in static fields so that any component in the process can
 * read them without a Context. getCommonOptions copies the stored latitude, longitude and unit
 * choice from the default shared preferences into those fields. GPSService fills strGPSStatus, and
 * updateWeather is a flag that the wallpaper's frame handler clears.
 */
package com.elvolor.clockandweather;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.preference.PreferenceManager;

public class App extends Application {

	/**
	 * The first call always loads because lastPrefsLoad starts at 0. Example: calls at t, t+3000
	 * and t+5000 ms read the preferences at t and at t+5000 only.
	 */
	static final long MIN_BEFORE_LOAD_INTERVAL = 5000;
	public static SharedPreferences sharedPref = null;
	public static long lastPrefsLoad = 0;

	public static boolean prfDoubleTap = true;
	public static String strLatitude = "";
	public static String strLongitude = "";
	public static String strGPSStatus = "";
	public static boolean updateWeather = false;

	public static boolean prfUseMetricSystem = true;

	public void onCreate() {
		super.onCreate();
		getCommonOptions(getApplicationContext());
	}

	// Reloads the stored location and units at most once per MIN_BEFORE_LOAD_INTERVAL ms
	public static void getCommonOptions(Context context) {

		if (System.currentTimeMillis() - lastPrefsLoad >= MIN_BEFORE_LOAD_INTERVAL) {
			// The preferences object is fetched on the first load and then kept, so the context
			// argument of later calls is not used.
			if(sharedPref == null)
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			lastPrefsLoad = System.currentTimeMillis();

			strLatitude = sharedPref.getString("Latitude", "");
			strLongitude = sharedPref.getString("Longitude", "");
			prfUseMetricSystem = sharedPref.getBoolean("UseMetricSystem", true);
		}

	}

	private static int getListPrefToInt(String key, int def) {
		String value = sharedPref.getString(key, Integer.toString(def));
		try {
			def = Integer.parseInt(value);
		} catch (ParseException e) {
		}
		return def;
	}

}
