// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.util.adt.color;

public class Color {
	private final float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public int getABGRPackedInt() {
		return ((int) (mAlpha * 255) << 24) | ((int) (mBlue * 255) << 16)
				| ((int) (mGreen * 255) << 8) | (int) (mRed * 255);
	}
}
