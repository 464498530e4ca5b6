/*
 * Keeps the model, view and projection matrices a draw needs and multiplies them on request.
 * Callers reset the model with setInitStack, set the camera and frustum, bracket per-object
 * translate and rotate calls with pushMatrix and popMatrix, then hand getFinalMatrix to the
 * shader. All three arrays start as zeros, so each must be set before the product means anything.
 */
package com.nordetix.filter.opengl.utils;

import android.opengl.Matrix;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A model matrix with a push/pop stack, a camera (view) matrix and a projection; all 4x4, column
 * major, as android.opengl.Matrix keeps them.
 */
public class MatrixState {

	private final float[] mProjMatrix = new float[16];
	private final float[] mVMatrix = new float[16];
	/**
	 * Not final because popMatrix swaps in the saved array instead of copying into this one.
	 */
	private float[] mCurrMatrix = new float[16];
	private final Deque<float[]> mStack = new ArrayDeque<float[]>();

	/**
	 * Resets the model matrix to identity.
	 */
	public void setInitStack() {
		Matrix.setIdentityM(mCurrMatrix, 0);
	}

	public void pushMatrix() {
		// Saves a copy, so later transforms on the current matrix leave the saved state unchanged.
		mStack.push(mCurrMatrix.clone());
	}

	public void popMatrix() {
		// ArrayDeque.pop throws NoSuchElementException on an empty stack, so every pop needs an
		// earlier push.
		mCurrMatrix = mStack.pop();
	}

	public void translate(float x, float y, float z) {
		// translateM and rotateM multiply on the right, so the transform called last is the first
		// one applied to each vertex.
		Matrix.translateM(mCurrMatrix, 0, x, y, z);
	}

	/**
	 * Turns the model by angle degrees about the axis (x, y, z).
	 */
	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(mCurrMatrix, 0, angle, x, y, z);
	}

	public void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
			float upX, float upY, float upZ) {
		Matrix.setLookAtM(mVMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * A new array holding projection x view x model.
	 */
	public float[] getFinalMatrix() {
		float[] viewModel = new float[16];
		float[] result = new float[16];
		// Order matters: view x model first, then projection on the left, giving P x V x M for
		// column vectors.
		Matrix.multiplyMM(viewModel, 0, mVMatrix, 0, mCurrMatrix, 0);
		Matrix.multiplyMM(result, 0, mProjMatrix, 0, viewModel, 0);
		return result;
	}
}
