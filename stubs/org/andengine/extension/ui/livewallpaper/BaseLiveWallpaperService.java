// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Creates the AndEngine engine with the service and hands the wallpaper engine's surface,
 * visibility and touch events to the game callbacks. Inside this class "Engine" is Android's
 * WallpaperService.Engine.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onCreateEngine(onCreateEngineOptions());
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	public void _onTouch(MotionEvent event) {
	}

	protected synchronized void onResume() {
		mEngine.start();
	}

	protected synchronized void onPause() {
		mEngine.stop();
	}

	class LiveWallpaperEngine extends Engine {

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			synchronized (mEngine) {
				onCreateResources(() -> onCreateScene(scene -> {
					mEngine.setScene(scene);
					try {
						onPopulateScene(scene, () -> {
						});
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}));
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			synchronized (mEngine) {
				// A new, empty GLState is passed on each change, whereas AndEngine hands over the
				// renderer's own GL state.
				BaseLiveWallpaperService.this.onSurfaceChanged(new GLState(), width, height);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible)
				onResume();
			else
				onPause();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			synchronized (mEngine) {
				_onTouch(event);
			}
		}

		@Override
		public void onDestroy() {
			onPause();
			super.onDestroy();
		}
	}
}
