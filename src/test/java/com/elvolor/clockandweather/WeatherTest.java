/*
 * Covers the path from a place to the shown forecast. App reads its options, GPSService finds a
 * place and writes it to preferences, Weather fetches from the local forecast server, and
 * WeatherText shows both days. Further tests cover the offline state, retrying after failed
 * fetches and the switch to imperial units through the settings. Expected values come from
 * ForecastServer.forecast for the same place, so they hold on any date.
 */
package com.elvolor.clockandweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import Utils.weather.Weather;
import Utils.weather.WeatherText;
import forecast.ForecastServer;

import org.andengine.entity.Entity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

public class WeatherTest extends WallpaperHost {

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Waits for both panels, then checks them against the stand-in's forecast for Paris. */
	void assertPanelsShowForecast(boolean imperial) throws Exception {
		// Two days are requested, matching the two panels, so the expected text follows whatever
		// today's values are.
		JSONArray days = new JSONObject(ForecastServer.forecast(48.85, 2.35, 2, imperial)).getJSONArray("list");
		String dayTemp = app.getString(R.string.temp_day) + " "
				+ (int) days.getJSONObject(1).getJSONObject("temp").getDouble("day") + "\n";
		// Waits for tomorrow's day temperature in the chosen units. In the imperial run this also
		// tells the new fetch apart from the earlier metric one.
		waitFor(() -> texts().get(1).getText().toString().contains(dayTemp));
		for (int i = 0; i < 2; i++) {
			JSONObject day = days.getJSONObject(i);
			JSONObject sky = day.getJSONArray("weather").getJSONObject(0);
			String icon = sky.getString("icon");
			// Maps an icon code's first two digits to a tile. Each code takes three characters in
			// the string, so its index divided by 3 is its place: 04 at index 9 gives tile 3, and
			// 10 shares tile 4 with 09.
			int tile = "01 02 03 04 09 11 13 50".indexOf(icon.substring(0, 2).replace("10", "09")) / 3;
			// Clear sky and few clouds at night use the night tiles 8 and 9.
			if (icon.equals("01n") || icon.equals("02n"))
				tile += 8;
			WeatherText panel = i == 0 ? service.weatherTextToday : service.weatherTextTomorrow;
			assertTrue(panel.isVisible());
			assertEquals(tile, panel.getCurrentTileIndex());
			String text = texts().get(i).getText().toString();
			// Each panel's text starts with its day label and the sky description, followed by
			// lines of label, space, value and newline. Values are truncated by the int cast, so
			// 12.87 shows as 12.
			assertTrue(text, text.startsWith(i == 0 ? "Today:\n" + sky.getString("description")
					: "Tomorrow:\n" + sky.getString("description")));
			assertTrue(text, text.contains(app.getString(R.string.temp_morning) + " "
					+ (int) day.getJSONObject("temp").getDouble("morn") + "\n"));
			assertTrue(text, text.contains(app.getString(R.string.pressure) + " "
					+ (int) day.getDouble("pressure") + "\n"));
		}
	}

	@Test
	public void appStartLoadsCommonOptionsAtMostEvery5Seconds() {
		prefs().edit().putString("Latitude", "48.85").putString("Longitude", "2.35")
				.putBoolean("UseMetricSystem", false).commit();
		// onCreate is called by hand to load the stored options into App's static fields.
		app.onCreate();
		assertEquals("48.85", App.strLatitude);
		assertEquals("2.35", App.strLongitude);
		assertFalse(App.prfUseMetricSystem);

		prefs().edit().putBoolean("UseMetricSystem", true).commit();
		// A second load within 5 seconds of the first is skipped, so the new value is not read
		// yet.
		App.getCommonOptions(app);
		assertFalse(App.prfUseMetricSystem);
	}

	@Test
	public void withoutPlaceGpsServiceFindsItAndStops() {
		startWallpaper(1080, 1920);
		// With no stored place, starting the wallpaper starts GPSService.
		assertEquals(GPSService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Creating the service sets the status to the detecting message.
		Robolectric.buildService(GPSService.class).create();
		assertEquals(app.getString(R.string.detecting_location), App.strGPSStatus);
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Turning the GPS provider off and running the main looper switches the status to the
		// check-options message.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.check_gps_options), App.strGPSStatus);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// The fix stores the place as text, clears the status and stops the service.
		giveGpsFix(48.85, 2.35);

		assertEquals("48.85", prefs().getString("Latitude", ""));
		assertEquals("2.35", prefs().getString("Longitude", ""));
		assertEquals("", App.strGPSStatus);
		assertEquals(GPSService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void forecastFillsBothPanels() throws Exception {
		storePlace("48.85", "2.35");
		startWallpaper(1080, 1920);
		engine.onVisibilityChanged(true);

		assertPanelsShowForecast(false);
	}

	@Test
	public void offlineShowsStatusAndSpinningPointsWithoutIcon() throws Exception {
		storePlace("48.85", "2.35");
		// Without an active network the app reports no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		startWallpaper(1080, 1920);
		engine.onVisibilityChanged(true);

		String offline = app.getString(R.string.no_internet_connection);
		waitFor(() -> texts().get(0).getText().toString().equals(offline)
				&& texts().get(1).getText().toString().equals(offline));
		// The panels' icons stay hidden while offline.
		assertFalse(service.weatherTextToday.isVisible());
		assertFalse(service.weatherTextTomorrow.isVisible());
		for (int i = 0; i < service.mScene.getChildCount(); i++) {
			Entity child = service.mScene.getChildByIndex(i);
			// Each points sprite must be visible and turn away from the angle first read, which
			// shows it keeps spinning.
			if (child instanceof SpritePoints) {
				float rotation = child.getRotation();
				waitFor(() -> child.isVisible() && child.getRotation() != rotation);
			}
		}
	}

	@Test
	public void failedFetchIsTriedAgain() throws Exception {
		// Only the service is built, without an engine, so Weather can be used directly.
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		// A non-numeric latitude makes the server answer 400, and the failure leaves one log entry
		// under the getOpenWeather() tag.
		App.strLatitude = "north";
		App.strLongitude = "2.35";
		Weather weather = new Weather(service, 2);
		weather.tryUpdateWeather();
		waitFor(() -> ShadowLog.getLogsForTag("getOpenWeather()").size() == 1);

		// no answer at all fails the same way
		App.strLatitude = "48.85";
		// With the server stopped no answer comes; the loop keeps calling tryUpdateWeather until a
		// second entry is logged.
		ForecastServer.stop();
		try {
			waitFor(() -> {
				weather.tryUpdateWeather();
				return ShadowLog.getLogsForTag("getOpenWeather()").size() >= 2;
			});
			// Neither failure marks the weather as ready.
			assertFalse(weather.isWeatherReady);
		} finally {
			// Restarted in finally so later tests still have a server.
			ForecastServer.start();
		}
		// Repeated calls succeed once the server is back, which shows a failed fetch does not stop
		// later attempts.
		waitFor(() -> {
			weather.tryUpdateWeather();
			return weather.isWeatherReady;
		});
	}

	@Test
	public void untickingMetricUnitsFetchesImperial() throws Exception {
		storePlace("48.85", "2.35");
		startWallpaper(1080, 1920);
		engine.onVisibilityChanged(true);
		assertPanelsShowForecast(false);
		engine.onVisibilityChanged(false);

		untickMetricUnits();

		assertFalse(prefs().getBoolean("UseMetricSystem", true));
		// PrefsFragment's listener set the flag that makes the next visible period fetch again.
		assertTrue(App.updateWeather);
		engine.onVisibilityChanged(true);
		// Expected values now come from the imperial forecast.
		assertPanelsShowForecast(true);
	}
}
