/*
 * Base class for the Robolectric tests. It starts the local forecast server once per class, clears
 * App's static state before each test and destroys the wallpaper engine after each test. Helpers
 * store a place, start the service and engine at a given surface size, untick the units option
 * through the real settings screen, feed a GPS fix and collect the scene's Text children. waitFor
 * polls a condition because the scene changes on other threads, such as the engine's update
 * thread.
 */
package com.elvolor.clockandweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import forecast.ForecastServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does Android's part for the wallpaper under Robolectric: the service, its wallpaper engine and
 * surface, the settings screen and GPS fixes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WallpaperHost {
	final Application app = RuntimeEnvironment.getApplication();
	LiveWallpaperService service;
	WallpaperService.Engine engine;

	@BeforeClass
	public static void startForecastServer() throws IOException {
		// start returns at once if the server already runs, so several test classes share one
		// server.
		ForecastServer.start();
	}

	// App's fields are static and outlive each test's application and preferences.
	@Before
	public void resetApp() {
		App.sharedPref = null;
		App.lastPrefsLoad = 0;
		App.strGPSStatus = "";
		App.updateWeather = false;
	}

	@After
	public void destroyWallpaper() {
		// A test that never called startWallpaper leaves engine null.
		if (engine != null)
			engine.onDestroy();
	}

	void storePlace(String latitude, String longitude) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Latitude", latitude)
				.putString("Longitude", longitude).commit();
	}

	void startWallpaper(int width, int height) {
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		engine.onSurfaceCreated(null);
		// The size passed here is the one the layout is computed from: 1080x1920 gives the
		// portrait layout and 1920x1080 the landscape one.
		engine.onSurfaceChanged(null, 0, width, height);
	}

	/** Opens the settings, unticks the units checkbox and closes them. */
	void untickMetricUnits() {
		var controller = Robolectric.buildActivity(Prefs.class).setup();
		ListView list = controller.get().getFragmentManager().findFragmentById(android.R.id.content)
				.getView().findViewById(android.R.id.list);
		// Item 0 is clicked as the units checkbox; the click flips the stored value and fires
		// PrefsFragment's change listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Runs the work posted to the main thread, so the change is applied before the activity is
		// torn down.
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying the activity also destroys PrefsFragment, which unregisters its listener.
		controller.pause().stop().destroy();
	}

	void giveGpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Location updates are delivered through the main looper, so idling it runs them before
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<Text> texts() {
		List<Text> texts = new ArrayList<>();
		for (int i = 0; i < service.mScene.getChildCount(); i++)
			if (service.mScene.getChildByIndex(i) instanceof Text)
				texts.add((Text) service.mScene.getChildByIndex(i));
		return texts;
	}

	/**
	 * Checks the condition every 50 ms and returns false once the deadline has passed; for
	 * example, millis 15000 gives up after about 15 seconds.
	 */
	static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Turns a timeout into a test failure instead of a false result.
		assertTrue("timed out", waitFor(condition, 15000));
	}
}
