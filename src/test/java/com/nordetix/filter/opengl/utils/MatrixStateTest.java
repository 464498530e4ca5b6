/*
 * Checks MatrixState against matrices worked out by hand. After the camera and frustum are set,
 * the final matrix is projection times camera times model. A push followed by a translate and a
 * rotate changes only the model part, and pop brings back the matrix from before the push.
 */
package com.nordetix.filter.opengl.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Projection x view x model, column major, against matrices worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class MatrixStateTest {

	@Test
	public void finalMatrixIsProjectionTimesCameraTimesModelAndPopRestoresTheModel() {
		MatrixState state = new MatrixState();
		state.setInitStack();
		// Camera at z = 1 looking at the origin: a move by -1 along z.
		state.setCamera(0, 0, 1, 0, 0, 0, 0, 1, 0);
		// Frustum -0.5..0.5 x -1..1, near 1, far 4: 2n/(r-l) = 2, 2n/(t-b) = 1,
		// -(f+n)/(f-n) = -5/3, -2fn/(f-n) = -8/3.
		state.setProjectFrustum(-0.5f, 0.5f, -1, 1, 1, 4);
		float third = 1f / 3;
		// Read as columns of four: the last column is P times (0, 0, -1, 1), which is -5/3 +
		// (-8/3) in reverse, i.e. 5/3 - 8/3 = -1 for z and 1 for w.
		assertArrayEquals(new float[] { 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, -5 * third, -1, 0, 0, -1, 1 },
				state.getFinalMatrix(), 1e-5f);
		state.pushMatrix();
		state.translate(0.5f, 0, 0);
		// A quarter turn about z takes x to y and y to -x, then the move adds 0.5 to x.
		state.rotate(90, 0, 0, 1);
		// The model is T(0.5, 0, 0) times R. Column 0 is P times (0, 1, 0, 0), which is (0, 1, 0,
		// 0). Column 1 is P times (-1, 0, 0, 0), which is (-2, 0, 0, 0). Column 3 is P times (0.5,
		// 0, -1, 1), which is (1, 0, -1, 1).
		assertArrayEquals(new float[] { 0, 1, 0, 0, -2, 0, 0, 0, 0, 0, -5 * third, -1, 1, 0, -1, 1 },
				state.getFinalMatrix(), 1e-5f);
		state.popMatrix();
		assertArrayEquals(new float[] { 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, -5 * third, -1, 0, 0, -1, 1 },
				state.getFinalMatrix(), 1e-5f);
	}
}
