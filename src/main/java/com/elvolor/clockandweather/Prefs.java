/*
 * Settings screen. It starts the ad SDK and preloads an ad, then shows a PrefsFragment as the
 * whole content and hands it the ad object. Any exception from the ad calls is ignored, so the
 * fragment may receive null.
 */
package com.elvolor.clockandweather;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Prefs extends Activity {
	PrefsFragment prefsFragment;
	StartAppAd sAd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
			sAd = new StartAppAd(this);
			sAd.loadAd();
		} catch (Exception e) {
		}
		prefsFragment = new PrefsFragment();
		// The ad is set before the transaction is committed, so the fragment has it once it is
		// attached.
		prefsFragment.sAd = sAd;
		// Display the fragment as the main content.
		getFragmentManager().beginTransaction().replace(android.R.id.content,
				prefsFragment).commit();
	}
}
