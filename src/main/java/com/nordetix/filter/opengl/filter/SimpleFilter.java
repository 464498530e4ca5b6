/*
 * Draws its input through a 4x4 transform built from a move and a turn, or set directly. onInited
 * finds both matrix uniforms, onPreDrawArray uploads them before each draw, and the setters only
 * change Java-side state, so they may run before or after init.
 */
package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws its input through its shaders moved by a transform: the vertex shader's "uMVPMatrix" takes
 * the transform (identity at first), and "uSTMatrix", which moves the texture coordinates, stays
 * identity.
 */
public class SimpleFilter extends AbsOpenGLImageFilter {

	/**
	 * Shared by every instance, so it is cloned before any in-place change.
	 */
	private static final float[] IDENTITY = { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };

	/**
	 * Starts as the shared IDENTITY; setTransformMatrix stores the caller's array as it is.
	 */
	private float[] mTransformMatrix = IDENTITY;
	private float mTranslateX;
	private float mTranslateY;
	private float mTranslateZ;
	private float mRotation;
	private int mMVPMatrixLocation;
	private int mSTMatrixLocation;

	public SimpleFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	@Override
	protected void onInited() {
		mMVPMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "uMVPMatrix");
		mSTMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "uSTMatrix");
	}

	@Override
	protected void onPreDrawArray() {
		GLES20.glUniformMatrix4fv(mMVPMatrixLocation, 1, false, mTransformMatrix, 0);
		GLES20.glUniformMatrix4fv(mSTMatrixLocation, 1, false, IDENTITY, 0);
	}

	/**
	 * The 4x4 column-major matrix applied to the vertices.
	 */
	public void setTransformMatrix(float[] matrix) {
		// A later setTranslate or setRotation discards this and rebuilds from the stored move and
		// turn.
		mTransformMatrix = matrix;
	}

	/**
	 * The transform becomes a move by (x, y, z) after the rotation.
	 */
	public void setTranslate(float x, float y, float z) {
		mTranslateX = x;
		mTranslateY = y;
		mTranslateZ = z;
		updateTransformMatrix();
	}

	/**
	 * The transform becomes a turn by rotation degrees about the z axis, then the move.
	 */
	public void setRotation(float rotation) {
		mRotation = rotation;
		updateTransformMatrix();
	}

	private void updateTransformMatrix() {
		// translateM then rotateM post-multiply, giving T * R: vertices turn about the origin
		// first, then move. The clone keeps IDENTITY untouched.
		float[] matrix = IDENTITY.clone();
		Matrix.translateM(matrix, 0, mTranslateX, mTranslateY, mTranslateZ);
		Matrix.rotateM(matrix, 0, mRotation, 0f, 0f, 1f);
		mTransformMatrix = matrix;
	}
}
