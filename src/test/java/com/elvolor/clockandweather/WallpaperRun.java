/*
 * A manual run rather than a check. It starts the wallpaper at a size taken from system properties
 * and switches to imperial units if asked. If the service wants a place, it supplies a GPS fix. It
 * then waits up to 20 seconds for both weather panels and prints each visible scene child's class,
 * centre, size, rotation, tile and text, followed by the GPS status.
 */
package com.elvolor.clockandweather;

import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the wallpaper as Android would and prints what it shows.
 * mvn -q test -Dtest=WallpaperRun -Dlat=48.85 -Dlon=2.35 -Dsize=1080x1920 -Dmetric=false
 */
public class WallpaperRun extends WallpaperHost {

	@Test
	public void run() throws Exception {
		if (!Boolean.parseBoolean(System.getProperty("metric", "true")))
			untickMetricUnits();
		String[] size = System.getProperty("size", "1080x1920").split("x");
		startWallpaper(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		engine.onVisibilityChanged(true);
		String lat = System.getProperty("lat"), lon = System.getProperty("lon");
		// The wallpaper starts GPSService only when it has no place. The service is then created
		// and fed the given fix; without lat and lon no fix arrives and the panels may stay
		// hidden.
		if (shadowOf(app).getNextStartedService() != null) {
			Robolectric.buildService(GPSService.class).create();
			if (lat != null && lon != null)
				giveGpsFix(Double.parseDouble(lat), Double.parseDouble(lon));
		}
		// The result is ignored, so a timeout still prints the scene as it stands.
		waitFor(() -> service.weatherTextToday.isVisible() && service.weatherTextTomorrow.isVisible(), 20000);
		engine.onVisibilityChanged(false);

		for (int i = 0; i < service.mScene.getChildCount(); i++) {
			Entity entity = service.mScene.getChildByIndex(i);
			if (!entity.isVisible())
				continue;
			System.out.printf(Locale.ROOT, "%-16s centre %7.1f,%7.1f  size %6.1f x %6.1f  rotation %5.1f%s%s%n",
					entity.getClass().getSimpleName(), entity.getX(), entity.getY(), entity.getWidth(),
					entity.getHeight(), entity.getRotation(),
					entity instanceof TiledSprite ? "  tile " + ((TiledSprite) entity).getCurrentTileIndex() : "",
					entity instanceof Text ? "  text " + ((Text) entity).getText().toString().replace("\n", " | ") : "");
		}
		System.out.println("status: " + App.strGPSStatus);
	}
}
