/*
 * Finds the device position once. When the service is created it registers for GPS updates and
 * records progress as a status text in App.strGPSStatus. On the first fix it writes latitude and
 * longitude as strings to the default shared preferences, unregisters, and stops itself.
 * App.getCommonOptions later reads these same keys back. onDestroy unregisters again, so the
 * updates end however the service is stopped.
 */
package com.elvolor.clockandweather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class GPSService extends Service {

	private LocationManager locationManager = null;

	/**
	 * The second argument of each showMessage call is true for error states, but showMessage only
	 * stores the text.
	 */
	private final LocationListener gpsLocationListener = new LocationListener() {
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				showMessage(getString(R.string.gps_unavailable), true);
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				showMessage(getString(R.string.gps_unavailable), true);
				break;
			case LocationProvider.AVAILABLE:
				showMessage(getString(R.string.detecting_location), false);
				break;
			}
		}

		public void onProviderEnabled(String provider) {
			showMessage(getString(R.string.detecting_location), false);
		}

		public void onProviderDisabled(String provider) {
			showMessage(getString(R.string.check_gps_options), true);
		}

		// Stores the first fix and stops the service
		@Override
		public void onLocationChanged(Location location) {
			// The key names must match the ones App.getCommonOptions reads, or the fix is never
			// picked up.
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = sharedPref.edit();
			edit.putString("Latitude",
					Double.toString(location.getLatitude()));
			edit.putString("Longitude",
					Double.toString(location.getLongitude()));
			// commit writes synchronously, so the coordinates are stored before the service stops
			// itself below.
			edit.commit();
			// An empty status clears the progress message once a position has been saved.
			showMessage("", false);

			try {
				// Any exception here is ignored, and onDestroy calls removeUpdates again after
				// stopService, so stopping never depends on this call succeeding.
				locationManager.removeUpdates(gpsLocationListener);
			} catch (Exception ignoredException) {
			}
			stopService(new Intent(getApplicationContext(), GPSService.class));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager is fetched only if it is still null, and removeUpdates later reuses the same
		// instance.
		if (locationManager == null)
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Asks for updates at most every 1000 ms or 10 m of movement. If this throws, no fix
			// ever arrives, so the status tells that GPS is unavailable.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 10,
					gpsLocationListener);
		} catch (Exception e) {
			showMessage(getString(R.string.gps_unavailable), true);
			return;
		}

		showMessage(getString(R.string.detecting_location), true);

	}

	protected void showMessage(final String message,
			final boolean openOptions) {

		// The text goes into a static field that is shared across the process, and nothing else is
		// done with it here.
		App.strGPSStatus = message;
	}

	@Override
	public void onDestroy() {
		try {
			locationManager.removeUpdates(gpsLocationListener);
		} catch (Exception ignoredException) {
		}
		super.onDestroy();
	}
}
