/*
 * Wraps the GL ES 2.0 calls the filters repeat: reading shader text from raw resources, creating,
 * refilling and deleting textures and framebuffers, and packing float arrays for vertex
 * attributes. Texture creation and loadFrameBuffer share setTextureParameters, which acts on
 * whatever texture is bound to GL_TEXTURE_2D, so each caller binds first. loadFrameBuffer returns
 * the texture id alongside the framebuffer so the caller can sample what was drawn into it, and
 * deleteFrameBuffer takes both back.
 */
package com.nordetix.filter.opengl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Raw text and GL object helpers. Everything but loadRawSource needs a current GL context.
 */
public class OpenGLUtils {

	/**
	 * The whole raw resource as UTF-8 text. An id of 0 throws Resources.NotFoundException.
	 */
	public static String loadRawSource(Context context, int rawId) throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read returns -1 only at end of stream; each chunk of up to 1024 bytes is copied with
			// its real length, so a short last read adds no stale bytes.
			for (int len; (len = in.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			// Decoding happens once over all the bytes, so a multi-byte character split across two
			// chunks is still read correctly.
			return out.toString("UTF-8");
		} finally {
			// Runs on the error path too, so a failed read still closes the stream.
			in.close();
		}
	}

	/**
	 * Uploads the bitmap into the texture usedId, or into a new texture (linear, clamped to edge)
	 * when usedId is -1, and returns the texture id.
	 */
	public static int loadTexture(Bitmap bitmap, int usedId) {
		int[] textures = { usedId };
		// Only a new texture gets the filter and wrap parameters; a reused id keeps whatever
		// parameters it was given when it was made.
		if (usedId == -1) {
			GLES20.glGenTextures(1, textures, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			setTextureParameters();
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedId);
		}
		// Uploads into the bound texture and reallocates its storage at the bitmap's size, so a
		// reused texture takes on the new bitmap's size.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The generated id, or usedId unchanged.
		return textures[0];
	}

	/**
	 * -1 stands for no texture and is ignored.
	 */
	public static void deleteTexture(int texture) {
		if (texture != -1) {
			GLES20.glDeleteTextures(1, new int[] { texture }, 0);
		}
	}

	public static void deleteTexture(int[] textures) {
		GLES20.glDeleteTextures(textures.length, textures, 0);
	}

	/**
	 * A new framebuffer with a new width x height RGBA texture as its colour attachment; returns
	 * {framebuffer, texture}, with the default framebuffer bound again.
	 */
	public static int[] loadFrameBuffer(int width, int height) {
		int[] frameBuffers = new int[1];
		int[] textures = new int[1];
		GLES20.glGenFramebuffers(1, frameBuffers, 0);
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// A null pixel pointer allocates width x height RGBA storage without uploading any data,
		// ready to be drawn into.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, null);
		setTextureParameters();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				textures[0], 0);
		// Later draws go to the default framebuffer again; the new texture is still bound to
		// GL_TEXTURE_2D.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return new int[] { frameBuffers[0], textures[0] };
	}

	/**
	 * Id 0 (nothing loaded yet) is ignored by GL.
	 */
	public static void deleteFrameBuffer(int frameBuffer, int texture) {
		GLES20.glDeleteFramebuffers(1, new int[] { frameBuffer }, 0);
		GLES20.glDeleteTextures(1, new int[] { texture }, 0);
	}

	private static void setTextureParameters() {
		// Linear filtering without mipmaps and clamp-to-edge wrapping are what GL ES 2.0 needs for
		// a texture with no mipmaps, of any non-power-of-two size, to be complete and sample
		// correctly.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	/** A direct, native-order buffer holding the values, positioned at 0. */
	public static FloatBuffer toBuffer(float[] values) {
		// Four bytes per float; direct and in native order so GL can read the memory as it is.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// put leaves the position at the end, so it is rewound to 0 next and GL reads from the
		// first value; the cast calls Buffer.position(int), which exists on every Java runtime,
		// rather than FloatBuffer's covariant override.
		buffer.put(values);
		((Buffer) buffer).position(0);
		return buffer;
	}
}
