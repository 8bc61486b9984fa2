package org.andengine.utils;

public class Utils_2 {

	/**
	 * Rule of three: a relates to b as c to the result, e.g. the width that keeps an image's
	 * proportions at a new height.
	 */
	public static float proportionalF(float a, float b, float c) {
		return b * c / a;
	}
}
