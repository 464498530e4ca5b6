/*
 * Fixes TextureRotationUtil's tables. getRotation returns eight numbers, one (s, t) pair per strip
 * vertex, for each rotation and flip combination. getImageCoordinateRotation turns the corners of
 * a crop rectangle by whole quarter turns of an angle given in degrees.
 */
package com.nordetix.filter.opengl.utils;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.RectF;

import org.junit.Test;

/** Texture coordinates per vertex of the strip (-1,-1), (1,-1), (-1,1), (1,1). */
public class TextureRotationUtilTest {

	@Test
	public void eachQuarterTurnAndFlip() {
		// Upright, then each clockwise turn: the bottom-left corner shows the bitmap's bottom-left,
		// bottom-right, top-right, top-left.
		assertCoordinates(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }, Rotation.NORMAL, false, false);
		assertCoordinates(new float[] { 1, 1, 1, 0, 0, 1, 0, 0 }, Rotation.ROTATION_90, false, false);
		assertCoordinates(new float[] { 1, 0, 0, 0, 1, 1, 0, 1 }, Rotation.ROTATION_180, false, false);
		assertCoordinates(new float[] { 0, 0, 0, 1, 1, 0, 1, 1 }, Rotation.ROTATION_270, false, false);
		// A horizontal flip replaces each s of the upright table with 1 - s; the vertical flip
		// below does the same to t.
		assertCoordinates(new float[] { 1, 1, 0, 1, 1, 0, 0, 0 }, Rotation.NORMAL, true, false);
		assertCoordinates(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, Rotation.NORMAL, false, true);
		// The flips apply after the turn.
		assertCoordinates(new float[] { 0, 0, 0, 1, 1, 0, 1, 1 }, Rotation.ROTATION_90, true, true);
	}

	@Test
	public void cropCornersTurnByOrientationInQuarterTurns() {
		RectF crop = new RectF(0.25f, 0f, 0.75f, 0.5f);
		// At 0 the corners come in strip order: (left, bottom), (right, bottom), (left, top),
		// (right, top), with top = 0 because t grows downward.
		assertArrayEquals(new float[] { 0.25f, 0.5f, 0.75f, 0.5f, 0.25f, 0f, 0.75f, 0f },
				TextureRotationUtil.getImageCoordinateRotation(0, crop), 0f);
		// -90 and 300 both round down to three quarter turns.
		float[] threeTurns = { 0.25f, 0f, 0.25f, 0.5f, 0.75f, 0f, 0.75f, 0.5f };
		assertArrayEquals(threeTurns, TextureRotationUtil.getImageCoordinateRotation(-90, crop), 0f);
		assertArrayEquals(threeTurns, TextureRotationUtil.getImageCoordinateRotation(300, crop), 0f);
	}

	private static void assertCoordinates(float[] expected, Rotation rotation, boolean flipH, boolean flipV) {
		assertArrayEquals(rotation + " " + flipH + " " + flipV, expected,
				TextureRotationUtil.getRotation(rotation, flipH, flipV), 0f);
	}
}
