/*
 * Holds one extra quad's vertex and texture arrays exactly as passed; AbsOpenGLImageFilter turns
 * both into buffers when they are added.
 */
package com.nordetix.filter.opengl.bean;

/**
 * An extra quad for a render filter to draw: where it goes and which part of the texture fills
 * it, each as four (x, y) pairs in triangle-strip order.
 */
public class TextureMapping {

	public final float[] vertex;
	public final float[] texture;

	public TextureMapping(float[] vertex, float[] texture) {
		this.vertex = vertex;
		this.texture = texture;
	}
}
