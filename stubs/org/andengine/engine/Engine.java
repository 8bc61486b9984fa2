// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Runs the update handlers and the scene each frame, on an update thread while started. */
public class Engine {
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;
	private Thread mUpdateThread;
	protected long mFrameMillis = 16;

	/**
	 * The options are ignored here, whereas AndEngine's Engine takes its camera from them.
	 */
	public Engine(EngineOptions pEngineOptions) {
	}

	public synchronized void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public synchronized void setScene(Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	/**
	 * AndEngine also updates the camera here; this stub runs only the handlers and the scene.
	 */
	public synchronized void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : mUpdateHandlers)
			handler.onUpdate(pSecondsElapsed);
		if (mScene != null)
			mScene.onUpdate(pSecondsElapsed);
	}

	public synchronized void start() {
		if (mUpdateThread != null)
			return;
		mUpdateThread = new Thread(() -> {
			long last = System.nanoTime();
			for (;;) {
				try {
					Thread.sleep(mFrameMillis);
				} catch (InterruptedException e) {
					return;
				}
				long now = System.nanoTime();
				onUpdate((now - last) / 1e9f);
				last = now;
			}
		}, "UpdateThread");
		mUpdateThread.start();
	}

	public synchronized void stop() {
		if (mUpdateThread != null)
			mUpdateThread.interrupt();
		mUpdateThread = null;
	}
}
