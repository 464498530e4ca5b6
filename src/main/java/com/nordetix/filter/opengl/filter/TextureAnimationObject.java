/*
 * Holds one sprite quad and draws each sprite through a SimpleFilter. View and sprite size changes
 * rebuild the vertex buffer; draw sets the sprite's move and turn on the filter, then draws its
 * texture with this quad and fixed texture coordinates.
 */
package com.nordetix.filter.opengl.filter;

import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.FloatBuffer;

/**
 * Draws AnimationBlendFilter's sprites: one quad of the sprites' size, centred on the origin, that
 * each sprite's translation and rotation move.
 */
class TextureAnimationObject {

	private final FloatBuffer mTextureBuffer = OpenGLUtils.toBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
	private FloatBuffer mVertexBuffer;
	private int mViewWidth;
	private int mViewHeight;
	private int mBlendWidth;
	private int mBlendHeight;

	public void onViewChange(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
		updateVertexBuffer();
	}

	public void setBlendSize(int width, int height) {
		mBlendWidth = width;
		mBlendHeight = height;
		updateVertexBuffer();
	}

	/**
	 * The sprite filter's projection shows 2 units of height at z = 0, so a sprite keeps its pixel
	 * size when both half sizes are divided by the view's height.
	 */
	private void updateVertexBuffer() {
		// A 200x100 sprite in a 1000-pixel-high view gives half sizes 0.2 and 0.1 units; at 500
		// pixels per unit that is 200 by 100 pixels.
		float x = (float) mBlendWidth / mViewHeight;
		float y = (float) mBlendHeight / mViewHeight;
		mVertexBuffer = OpenGLUtils.toBuffer(new float[] { -x, -y, x, -y, -x, y, x, y });
	}

	public void draw(SimpleFilter filter, AnimationBlendFilter.BlendInfo info) {
		// Each setter rebuilds the filter's matrix; after both, it holds this sprite's move and
		// turn.
		filter.setTranslate(info.blendTranslateX, info.blendTranslateY, info.blendTranslateZ);
		filter.setRotation(info.blendRotation);
		filter.onDraw(info.texture, mVertexBuffer, mTextureBuffer);
	}
}
