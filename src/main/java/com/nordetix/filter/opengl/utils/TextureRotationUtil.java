/*
 * Builds the texture coordinate arrays that pair with the fixed quad, either for a rotation with
 * optional flips or for a cropped region turned by an angle in degrees. Both public methods start
 * from four corner pairs and go through rotate, which works on a copy, so TEXTURE_NO_ROTATION
 * itself is never changed.
 */
package com.nordetix.filter.opengl.utils;

import android.graphics.RectF;

/**
 * Texture coordinates for the quad {-1,-1, 1,-1, -1,1, 1,1} drawn as a triangle strip: four
 * (s, t) pairs, one for each vertex in that order.
 */
public class TextureRotationUtil {

	/**
	 * The bitmap upright on screen: texImage2D puts the bitmap's top row at t = 0, so the bottom
	 * vertices take t = 1.
	 */
	public static final float[] TEXTURE_NO_ROTATION = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	/**
	 * The coordinates turned by rotation, then mirrored left-right (flipHorizontal) and top-bottom
	 * (flipVertical).
	 */
	public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		// NORMAL's ordinal 0 makes no turn, but rotate still returns a copy, and that copy is what
		// the flips below write into.
		float[] coordinates = rotate(TEXTURE_NO_ROTATION, rotation.ordinal());
		for (int i = 0; i < coordinates.length; i += 2) {
			if (flipHorizontal) {
				// s becomes 1 - s, so 0 and 1 swap and 0.25 becomes 0.75.
				coordinates[i] = 1f - coordinates[i];
			}
			if (flipVertical) {
				coordinates[i + 1] = 1f - coordinates[i + 1];
			}
		}
		return coordinates;
	}

	/**
	 * The corners of crop (a fraction of the texture; top greater than bottom mirrors it
	 * vertically) turned by orientation degrees, rounded down to a quarter turn. Always 8 values.
	 */
	public static float[] getImageCoordinateRotation(int orientation, RectF crop) {
		// A full crop (0, 0, 1, 1) gives TEXTURE_NO_ROTATION's values, since RectF's bottom is 1
		// there.
		float[] coordinates = { crop.left, crop.bottom, crop.right, crop.bottom, crop.left, crop.top, crop.right,
				crop.top };
		// The double modulo maps negative and large angles into 0..359 first: -90 gives 270, three
		// turns; 450 gives 90, one turn; 135 gives 1.
		return rotate(coordinates, (orientation % 360 + 360) % 360 / 90);
	}

	/**
	 * One quarter turn moves each vertex's pair to the vertex before it around the quad: vertex 0
	 * takes vertex 1's pair, 1 takes 3's, 3 takes 2's and 2 takes 0's.
	 */
	private static float[] rotate(float[] coordinates, int quarterTurns) {
		int[] from = { 1, 3, 0, 2 };
		float[] result = coordinates.clone();
		// Example: one turn of {0,1, 1,1, 0,0, 1,0} gives {1,1, 1,0, 0,1, 0,0}; four turns give
		// the input back.
		for (int turn = 0; turn < quarterTurns; turn++) {
			// Each turn reads from a snapshot; written in place, vertex 2 would read vertex 0's
			// new pair instead of its old one.
			float[] previous = result.clone();
			for (int v = 0; v < 4; v++) {
				result[v * 2] = previous[from[v] * 2];
				result[v * 2 + 1] = previous[from[v] * 2 + 1];
			}
		}
		return result;
	}
}
