/*
 * A settings screen built from R.xml.preferences. It listens to its own shared preferences from
 * creation until destruction, and any change sets the static App.updateWeather flag, which the
 * wallpaper reads.
 */
package com.elvolor.clockandweather;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.startapp.android.publish.StartAppAd;

public class PrefsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	StartAppAd sAd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Without this registration onSharedPreferenceChanged is never called; onDestroy removes
		// it again.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	// Any change makes the wallpaper fetch the weather again.
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		App.updateWeather = true;
	}

	@Override
	public void onDestroy() {
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		// the ad is shown as the settings close
		if (sAd != null)
			sAd.showAd();
		super.onDestroy();
	}
}
