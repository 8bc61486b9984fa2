/*
 * Checks the scene the wallpaper builds. It covers the entity types the scene holds, where the
 * clock sits on portrait and landscape surfaces, that the hands and digits follow the current
 * time, that a new surface size replaces the entities, and how touches are scaled to camera
 * coordinates. census counts children per class name in a TreeMap, so its string has a fixed
 * order; digits reads each digit sprite's tile index.
 */
package com.elvolor.clockandweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;

import org.andengine.entity.text.Text;
import org.andengine.utils.SpriteStain;
import org.junit.Test;

public class WallpaperTest extends WallpaperHost {

	Map<String, Integer> census() {
		Map<String, Integer> counts = new TreeMap<>();
		for (int i = 0; i < service.mScene.getChildCount(); i++)
			counts.merge(service.mScene.getChildByIndex(i).getClass().getSimpleName(), 1, Integer::sum);
		return counts;
	}

	List<Integer> digits() {
		List<Integer> tiles = new ArrayList<>();
		for (SpriteTiledText digit : service.spritesDigitalTime)
			tiles.add(digit.getCurrentTileIndex());
		return tiles;
	}

	@Test
	public void sceneHoldsClockHandsDigitsAndWeatherPanels() {
		startWallpaper(1080, 1920);

		assertEquals("{Sprite=3, SpriteArrow=2, SpriteDither=2, SpritePoints=2, SpriteTiledText=5, "
				+ "Text=2, WeatherText=2}", census().toString());
		assertSame(service.spriteBack, service.mScene.getChildByIndex(0));
		// portrait: a 675x1200 camera, the clock below the panels
		assertEquals(828f, service.spriteClock.getY(), 0.01f);
		// 337.5 is half of the 675 camera width, and a centre y of 828 puts the clock in the lower
		// part of the 1200 height.
		assertEquals(337.5f, service.spriteClock.getWidth(), 0.01f);
		SpriteTiledText digit = service.spritesDigitalTime[0];
		// Digit sprites keep a width to height ratio of 41:93.
		assertEquals(digit.getHeight() * 41 / 93, digit.getWidth(), 0.01f);
		// Before any update the digits read 00:00, with tile 10 as the separator between hours and
		// minutes.
		assertEquals(List.of(0, 0, 10, 0, 0), digits());
	}

	@Test
	public void handsAndDigitsShowTheCurrentTime() throws Exception {
		// a zone where it is now past noon
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// An offset of 12 minus the UTC hour puts local time between 12:00 and 12:59; for example,
		// UTC 20 gives -8 h. The digits then show a two-digit hour while the hour hand wraps
		// through h % 12.
		TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "noon"));
		try {
			startWallpaper(1080, 1920);
			engine.onVisibilityChanged(true);

			waitFor(() -> {
				Calendar now = Calendar.getInstance();
				int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
				// The minute hand turns 6 degrees per minute, and the hour hand 30 per hour plus
				// 0.5 per minute; 12:30 gives 180 and 15.
				return service.spriteArrowMinutes.getRotation() == m * 6
						&& service.spriteArrowHour.getRotation() == h % 12 * 30 + m * 0.5f
						&& digits().equals(List.of(h / 10, h % 10, 10, m / 10, m % 10));
			});
		} finally {
			// The default zone is global to the JVM, so it is restored even when the wait fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void newSurfaceSizeRebuildsTheScene() {
		startWallpaper(1080, 1920);
		Map<String, Integer> before = census();
		Text oldText = texts().get(0);

		// Swapping the dimensions turns the surface to landscape.
		engine.onSurfaceChanged(null, 0, 1920, 1080);

		assertEquals(before, census());
		// The old Text is out of the scene and has no parent, so the rebuild detaches entities
		// rather than hiding them.
		assertFalse(texts().contains(oldText));
		assertNull(oldText.getParent());
		// landscape: a 1200x675 camera, the clock in the middle between the panels
		assertEquals(337.5f, service.spriteClock.getY(), 0.01f);
		assertEquals(228f, service.spriteWeatherBackToday.getX(), 0.01f);
	}

	@Test
	public void touchIsMappedToTheCameraAndTheStainOpensSettings() {
		startWallpaper(1080, 1920);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, 960, 0));

		// Surface pixels scale by 675/1080 = 0.625, so 540 becomes 337.5 and 960 becomes 600.
		assertEquals(337.5f, service.mTouchX, 0.01f);
		assertEquals(600f, service.mTouchY, 0.01f);
		// A touch at the centre starts no activity, so the stain's _up is called directly to check
		// the intent it sends.
		assertNull(shadowOf(app).getNextStartedActivity());
		new SpriteStain(0, 0, 10, 10, null, null)._up(app);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), opened.getComponent().getClassName());
		// The flag is masked out because other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
