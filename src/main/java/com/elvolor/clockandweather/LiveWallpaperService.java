/*
 * Draws a live wallpaper with a background, an analog clock with two hands, a five-tile digital
 * clock, and weather panels for today and tomorrow. The engine calls in order:
 * onCreateEngineOptions builds a virtual camera whose longer side is WIDTH units;
 * onCreateResources loads the textures and font; onCreateScene registers a per-frame handler and
 * creates the scene; onPopulateScene and each change of surface size rebuild every sprite through
 * LoadResources. The frame handler refreshes the shared options, asks for weather updates about
 * every five seconds, and sets the digital time tiles. onResume makes both of these run on the
 * next frame.
 */
package com.elvolor.clockandweather;

import Utils.weather.Weather;
import Utils.weather.WeatherText;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Calendar;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.util.adt.color.Color;
import org.andengine.utils.MScene;
import org.andengine.utils.SpriteDither;
import org.andengine.utils.SpriteStain;
import org.andengine.utils.Utils_2;

public class LiveWallpaperService extends BaseLiveWallpaperService {
	long lastTouch = 0;

	int homeScreensCount = 0;
	int currentScreen = 0;

	public MScene mScene;
	public Camera mCamera;

	/**
	 * Camera length of the screen's longer side, with the shorter side scaled to keep the aspect
	 * ratio. Example: a 1080x1920 portrait screen gives a camera of 675x1200.
	 */
	float WIDTH = 1200f;

	int realScreenWidth = 0;
	int realScreenHeight = 0;

	float newScreenWidth = 0.0f;
	float newScreenHeight = 0.0f;

	float mTouchX = 0, mTouchY = 0;
	/**
	 * Seconds since the last weather update attempt, compared against 5 in the frame handler.
	 */
	float notUpdateTime = 0;

	/**
	 * AtlasesLoad fills slots 0 to 6, one atlas per image.
	 */
	BitmapTextureAtlas[] atlases = new BitmapTextureAtlas[10];

	ITextureRegion regionBack;
	ITextureRegion regionArrow;
	ITextureRegion regionPoints;
	ITextureRegion regionClock;
	ITextureRegion regionStain;
	ITextureRegion regionGlass;
	ITiledTextureRegion regionNumbers;
	ITiledTextureRegion regionWeatherIco;

	SpriteDither spriteBack;
	SpriteDither spriteClock;
	SpriteArrow spriteArrowHour;
	SpriteArrow spriteArrowMinutes;
	SpriteStain spriteStain;
	Font font;

	/**
	 * The tiles are, in order: hour tens, hour ones, separator, minute tens, minute ones.
	 */
	SpriteTiledText[] spritesDigitalTime = new SpriteTiledText[5];
	Sprite spriteDigitalTimeBack;

	Sprite spriteWeatherBackToday;
	Sprite spriteWeatherBackTomorrow;
	Weather weather;
	WeatherText weatherTextToday, weatherTextTomorrow;

	/**
	 * Seconds since the digital time was set; it is compared against 60.
	 */
	float timeDigitalUpdate = 0;

	@Override
	public LimitedFPSEngine onCreateEngine(EngineOptions pEngineOptions) {
		// The engine is capped at 30 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 30);
	}

	public void _onTouch(MotionEvent event) {

		if (event == null)
			return;

		// convert screen coordinates to camera coordinates
		mTouchX = event.getX() * newScreenWidth / realScreenWidth;
		// Example: with a 675x1200 camera on a 1080x1920 screen, a touch at pixel (540, 960) maps
		// to (337.5, 600).
		mTouchY = event.getY() * newScreenHeight / realScreenHeight;

		// Only a finger lift inside the stain sprite is passed to it, while every non-null event
		// still reaches the base class.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (spriteStain != null && spriteStain.contains(mTouchX, mTouchY)) {
				spriteStain._up(getApplicationContext());
			}
		}

		super._onTouch(event);
	}

	/**
	 * Reads the default display size in pixels; onSurfaceChanged later replaces these values with
	 * the real surface size.
	 */
	void getScreenWidthHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		realScreenWidth = displayMetrics.widthPixels;
		realScreenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Rebuilds all sprites from regions and a font already loaded by AtlasesLoad, and needs mScene
	 * to exist. The scene is emptied first, so calling this on each size change replaces the
	 * sprites instead of stacking duplicates.
	 */
	void LoadResources(boolean freeRes) {
		float newWidth;
		mScene._freeEntities();

		// smallSide is the shorter camera side. For a 675x1200 camera it is 675, so the clock face
		// is 337.5 units square.
		float smallSide = newScreenHeight;
		if (smallSide > newScreenWidth) {
			smallSide = newScreenWidth;
		}

		// background
		newWidth = newScreenWidth;
		float newHeight = newScreenHeight;
		// In portrait the background width comes from the image's width-to-height ratio and the
		// camera height, so the image is not squeezed. The 1.1 factor below makes it slightly
		// larger than the screen.
		if (newScreenHeight > newScreenWidth) {
			newWidth = Utils_2.proportionalF(regionBack.getHeight(),
					newScreenHeight, regionBack.getWidth());
		}
		spriteBack = new SpriteDither(newScreenWidth * 0.5f,
				newScreenHeight * 0.5f, newWidth * 1.1f, newHeight * 1.1f,
				regionBack, this.getVertexBufferObjectManager());
		spriteBack.setZIndex(1);
		mScene.attachChild(spriteBack);

		// clock background
		newWidth = smallSide * 0.5f;
		float x = newScreenWidth * 0.5f, y = newScreenHeight * 0.5f;
		// In portrait the clock moves from the centre to 69% of the height, away from the weather
		// panels at 35%.
		if (newScreenHeight > newScreenWidth) {
			y = newScreenHeight * 0.69f;
		}
		spriteClock = new SpriteDither(x, y, newWidth, newWidth, regionClock,
				this.getVertexBufferObjectManager());
		spriteClock.setZIndex(10);
		mScene.attachChild(spriteClock);

		// time arrow hour

		newHeight = spriteClock.getHeight() * 0.25f;
		spriteArrowHour = new SpriteArrow(spriteClock.getX(),
				spriteClock.getY() + newHeight * 0.5f, newHeight, SpriteArrow.TYPE_HOUR,
				regionArrow, this.getVertexBufferObjectManager());
		spriteArrowHour.setZIndex(15);
		mScene.attachChild(spriteArrowHour);

		// time arrow minutes

		newHeight = spriteClock.getHeight() * 0.39f;
		spriteArrowMinutes = new SpriteArrow(spriteClock.getX(),
				spriteClock.getY() + newHeight * 0.5f, newHeight, SpriteArrow.TYPE_MINUTE,
				regionArrow, this.getVertexBufferObjectManager());
		spriteArrowMinutes.setZIndex(15);
		mScene.attachChild(spriteArrowMinutes);

		// digital time background
		newWidth = spriteClock.getWidth() * 0.5f;
		newHeight = newWidth * 0.5f;
		x = spriteClock.getX();
		y = spriteClock.getY() + spriteClock.getHeight() * 0.65f;
		spriteDigitalTimeBack = new Sprite(x, y, newWidth, newHeight,
				regionGlass, this.getVertexBufferObjectManager());
		spriteDigitalTimeBack.setZIndex(10);
		mScene.attachChild(spriteDigitalTimeBack);

		// digital time digits
		x = spriteDigitalTimeBack.getX() - spriteDigitalTimeBack.getWidth()
				* .31f;
		y = spriteDigitalTimeBack.getY();

		newHeight = spriteDigitalTimeBack.getHeight() * 0.55f;
		// Each digit is 55% of the panel height, and its width keeps the aspect ratio of tile 0.
		newWidth = Utils_2.proportionalF(regionNumbers.getHeight(0),
				newHeight, regionNumbers.getWidth(0));
		for (int i = 0; i < spritesDigitalTime.length; i++) {
			spritesDigitalTime[i] = new SpriteTiledText(x, y, newWidth,
					newHeight, regionNumbers,
					this.getVertexBufferObjectManager());
			spritesDigitalTime[i].setZIndex(15);
			mScene.attachChild(spritesDigitalTime[i]);
			// tile 10 is the separator between hours and minutes
			if (i == 2) {
				spritesDigitalTime[i].setCurrentTileIndex(10);
			} else {
				spritesDigitalTime[i].setCurrentTileIndex(0);
			}
			x += newWidth * 1.3f;
		}

		// weather

		if (weather == null)
			weather = new Weather(this, 2);

		// today's weather

		if (newScreenHeight > newScreenWidth) {
			newHeight = newScreenHeight * 0.35f;
			newWidth = newScreenWidth * 0.43f;
			x = newScreenWidth * 0.245f;
			y = newScreenHeight * 0.35f;
		} else {
			newHeight = newScreenHeight * 0.65f;
			newWidth = newScreenWidth * 0.3f;
			x = newScreenWidth * 0.19f;
			y = newScreenHeight * 0.5f;
		}
		spriteWeatherBackToday = new Sprite(x, y, newWidth, newHeight,
				regionGlass, this.getVertexBufferObjectManager());
		spriteWeatherBackToday.setZIndex(10);
		mScene.attachChild(spriteWeatherBackToday);
		weatherTextToday = new WeatherText(0, font,
				spriteWeatherBackToday, this, weather, regionWeatherIco,
				regionPoints, this.getVertexBufferObjectManager());
		weatherTextToday.setZIndex(15);
		mScene.attachChild(weatherTextToday);

		// tomorrow's weather

		if (newScreenHeight > newScreenWidth) {
			newHeight = newScreenHeight * 0.35f;
			newWidth = newScreenWidth * 0.43f;
			x = newScreenWidth * 0.755f;
			y = newScreenHeight * 0.35f;
		} else {
			newHeight = newScreenHeight * 0.65f;
			newWidth = newScreenWidth * 0.3f;
			x = newScreenWidth * 0.81f;
			y = newScreenHeight * 0.5f;
		}
		spriteWeatherBackTomorrow = new Sprite(x, y, newWidth, newHeight,
				regionGlass, this.getVertexBufferObjectManager());
		spriteWeatherBackTomorrow.setZIndex(10);
		mScene.attachChild(spriteWeatherBackTomorrow);
		weatherTextTomorrow = new WeatherText(1, font,
				spriteWeatherBackTomorrow, this, weather, regionWeatherIco,
				regionPoints, this.getVertexBufferObjectManager());
		weatherTextTomorrow.setZIndex(15);
		mScene.attachChild(weatherTextTomorrow);

		// Sorting applies the z-indices: background 1, clock and panels 10, hands, digits and
		// weather text 15.
		mScene.sortChildren();
	}

	/**
	 * Each image goes into its own atlas, sized to fit it. When freeResources is true, the scene
	 * is emptied and the old atlases are unloaded first. The font is created only on the first
	 * call.
	 */
	void AtlasesLoad(boolean freeResources) {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		int curAtlas = 0;

		if (freeResources) {
			mScene._freeEntities();
			for (int i = 0; i < atlases.length; i++) {
				if (atlases[i] != null) {
					atlases[i].unload();
					atlases[i].clearTextureAtlasSources();
					atlases[i] = null;
				}
			}
		}

		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 1024,
				1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlases[curAtlas], this, "bkg.jpg", 0, 0);

		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 28, 115,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionArrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlases[curAtlas], this, "arrow.png", 0, 0);
		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 512,
				512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionClock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlases[curAtlas], this, "clock.png", 0, 0);
		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 400,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionGlass = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlases[curAtlas], this, "glass2.png", 0, 0);
		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 451,
				93, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// numbers.png is cut into 11 tiles in one row. Tiles 0 to 9 are the digits set by the
		// frame handler, and tile 10 is the separator.
		regionNumbers = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(atlases[curAtlas], this, "numbers.png",
						0, 0, 11, 1);
		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		regionPoints = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlases[curAtlas], this, "points.png", 0, 0);
		atlases[curAtlas].load();

		curAtlas++;
		atlases[curAtlas] = new BitmapTextureAtlas(getTextureManager(), 500,
				50, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// weather.png is cut into 10 tiles in one row, and the regions are handed to each
		// WeatherText.
		regionWeatherIco = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(atlases[curAtlas], this, "weather.png",
						0, 0, 10, 1);
		atlases[curAtlas].load();

		curAtlas++;

		if (font == null) {

			// The font is 25 units high in a 512x64 texture and is tinted with this colour packed
			// as ABGR.
			int color = new Color(0.906f, 1.0f, 0.710f, 1f).getABGRPackedInt();

			font = FontFactory.createFromAsset(mEngine.getFontManager(),
					mEngine.getTextureManager(), 512, 64, this.getAssets(),
					"font7.ttf", 25f, true, color);
			font.load();
		}

	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// The shared options are refreshed before any resource or sprite exists.
		App.getCommonOptions(getApplicationContext());

		getScreenWidthHeight();
		AtlasesLoad(false);

		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {

		// This handler runs every frame. It overrides onUpdate, so the FPS logging of its parent
		// class does not happen.
		mEngine.registerUpdateHandler(new FPSLogger() {

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				App.getCommonOptions(LiveWallpaperService.this);

				if (weather != null) {
					// Zeroing weather.lastUpdate requests a fresh update, but notUpdateTime is
					// also set to 0, so tryUpdateWeather runs about five seconds later rather than
					// in this frame.
					if (App.updateWeather) {
						notUpdateTime = 0;
						weather.lastUpdate = 0;
						App.updateWeather = false;
					}

				}

				notUpdateTime += pSecondsElapsed;
				if (notUpdateTime > 5 && weather != null) {
					notUpdateTime = 0;
					weather.tryUpdateWeather();

				}

				timeDigitalUpdate += pSecondsElapsed;
				// The null check skips this until LoadResources has created the tiles.
				if (timeDigitalUpdate > 60
						&& spritesDigitalTime[0] != null) {

					Calendar cal = Calendar.getInstance();
					// HOUR_OF_DAY is the 24-hour field (0-23). Example: 21:47 gives tiles 2,1 and
					// 4,7.
					int curValue = cal.get(Calendar.HOUR_OF_DAY);
					int tens = curValue / 10;
					int ones = curValue - tens * 10;
					spritesDigitalTime[0].setCurrentTileIndex(tens);
					spritesDigitalTime[1].setCurrentTileIndex(ones);

					curValue = cal.get(Calendar.MINUTE);
					tens = curValue / 10;
					ones = curValue - tens * 10;
					spritesDigitalTime[3].setCurrentTileIndex(tens);
					spritesDigitalTime[4].setCurrentTileIndex(ones);

				}

			}

			@Override
			public void reset() {
			}
		});

		// The scene starts empty; onPopulateScene and onSurfaceChanged fill it later.
		mScene = new MScene();
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);

	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		getScreenWidthHeight();

		// The same portrait/landscape mapping is repeated in onSurfaceChanged.
		if (realScreenHeight > realScreenWidth) {
			this.newScreenWidth = realScreenWidth * WIDTH
					/ realScreenHeight;
			this.newScreenHeight = WIDTH;
		} else {
			this.newScreenWidth = WIDTH;
			this.newScreenHeight = realScreenHeight * WIDTH
					/ realScreenWidth;
		}

		this.mCamera = new Camera(0, 0, newScreenWidth, newScreenHeight);

		mCamera.setCenter(newScreenWidth / 2f, newScreenHeight / 2f);

		mCamera.setResizeOnSurfaceSizeChanged(true);

		// The camera already has the screen's aspect ratio, so filling the surface does not
		// distort the picture.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				this.mCamera);

		return engineOptions;
	}

	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
		// Sprites are rebuilt only when the size really changes, for example on rotation. The
		// camera's surface and centre are reset on every call.
		if (realScreenWidth != pWidth || realScreenHeight != pHeight) {
			realScreenWidth = pWidth;
			realScreenHeight = pHeight;

			if (realScreenHeight > realScreenWidth) {
				this.newScreenWidth = realScreenWidth * WIDTH
						/ realScreenHeight;
				this.newScreenHeight = WIDTH;
			} else {
				this.newScreenWidth = WIDTH;
				this.newScreenHeight = realScreenHeight * WIDTH
						/ realScreenWidth;
			}

			LoadResources(true);
		}
		mCamera.setSurfaceSize(0, 0, realScreenWidth, realScreenHeight);
		mCamera.setCenter(newScreenWidth / 2f, newScreenHeight / 2f);
		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws IOException {

		LoadResources(true);
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// The null checks allow onResume to arrive before LoadResources has created the hands.
		if (spriteArrowHour != null)
			spriteArrowHour._wasUnlock();
		if (spriteArrowMinutes != null)
			spriteArrowMinutes._wasUnlock();
		// force an immediate refresh of the digital time and the weather
		timeDigitalUpdate = 60;
		notUpdateTime = 100;
	}
}
