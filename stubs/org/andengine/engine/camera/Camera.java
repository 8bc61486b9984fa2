// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.engine.camera;

public class Camera {
	private float mCenterX, mCenterY;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		setCenter(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return mCenterX;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
	}

	public void setSurfaceSize(int pX, int pY, int pWidth, int pHeight) {
	}
}
