/*
 * Runs one shader program over a full-screen quad and any extra quads. Setters for intensity,
 * border, angle and mirror only change fields or buffers. init compiles the program and finds its
 * locations. Each onDraw selects the program, runs queued GL tasks, sets the uniforms, lets a
 * subclass bind its own, and then draws the main quad followed by the extra ones. init must run on
 * the GL thread before the first onDraw, because onDraw uses the program and the locations it
 * sets.
 */
package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.Rotation;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A one-pass GL filter. Its shaders use the attributes "position" and "inputTextureCoordinate",
 * the sampler "inputImageTexture" (unit 0), the float "intensity" (0 to 1) and, when a border is
 * set, the float array "boarder"; a shader without one of these uniforms ignores it. Setters only
 * store state, so they may run before a GL context exists; GL work waits for init and onDraw.
 */
public abstract class AbsOpenGLImageFilter implements RenderFilterInf {

	/**
	 * Passes the position and texture coordinate through, for the filters here that only need a
	 * fragment shader of their own.
	 */
	protected static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n" + "varying vec2 textureCoordinate;\n" + "void main() {\n"
			+ "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}";

	/**
	 * Two-component clip-space corners in triangle-strip order (bottom-left, bottom-right,
	 * top-left, top-right), covering the whole target.
	 */
	private static final float[] CUBE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };

	private final String mVertexShader;
	private final String mFragmentShader;
	/**
	 * Filled from any thread by addTaskRunOnDraw and emptied on the GL thread in onDraw, so both
	 * sides lock on the queue itself.
	 */
	private final Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();
	/**
	 * Vertex and texture buffers for each extra quad, drawn after the main quad in the order they
	 * were added.
	 */
	private final List<FloatBuffer[]> mMappings = new ArrayList<FloatBuffer[]>();
	private final FloatBuffer mCubeBuffer = OpenGLUtils.toBuffer(CUBE);
	/**
	 * Replaced, not edited, when the angle or mirror changes; only onDraw(int) uses it.
	 */
	private FloatBuffer mTextureBuffer = OpenGLUtils.toBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);

	private int mProgram;
	private int mAttribPosition;
	private int mAttribTextureCoordinate;
	private int mUniformTexture;
	private int mUniformIntensity;
	private int mUniformBoarder;
	private boolean mInited;

	private float mIntensity = 1f;
	private boolean mBoarderEnable;
	private float[] mBoarder;
	private int mTextureAngle;
	private boolean mMirrorVertical;

	public AbsOpenGLImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}

	@Override
	public void init() {
		// If the link fails, loadProgram throws, so mInited stays false.
		mProgram = loadProgram(mVertexShader, mFragmentShader);
		mAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
		mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
		mUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
		mUniformIntensity = GLES20.glGetUniformLocation(mProgram, "intensity");
		mUniformBoarder = GLES20.glGetUniformLocation(mProgram, "boarder");
		mInited = true;
		onInited();
	}

	/**
	 * Runs at the end of init, with the program linked; for a subclass's own locations.
	 */
	protected void onInited() {
	}

	@Override
	public boolean isInited() {
		return mInited;
	}

	@Override
	public void destroy() {
		// Deletes only the program. The extra quads, queued tasks and settings remain, so a later
		// init can draw with them again.
		GLES20.glDeleteProgram(mProgram);
		mInited = false;
	}

	/**
	 * The base filter draws the same way at any size.
	 */
	@Override
	public void onViewChange(int width, int height) {
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
	}

	/**
	 * A one-pass filter draws from the texture onDraw gets, which is the source.
	 */
	@Override
	public void setSourceTexture(int texture) {
	}

	@Override
	public void onDraw(int texture) {
		onDraw(texture, mCubeBuffer, mTextureBuffer);
	}

	@Override
	public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The program is made current before the queued tasks run, so a task that sets a uniform
		// targets this program.
		GLES20.glUseProgram(mProgram);
		// Tasks run in the order queued. The lock is held while they run, but Java locks are
		// reentrant, so a task that queues another is allowed and the new task runs in this same
		// pass.
		synchronized (mTaskRunOnDraw) {
			while (!mTaskRunOnDraw.isEmpty()) {
				mTaskRunOnDraw.poll().run();
			}
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(mUniformTexture, 0);
		GLES20.glUniform1f(mUniformIntensity, mIntensity);
		// Sent only when enabled, using the array's own length as the count, so the array must be
		// set while the border is enabled.
		if (mBoarderEnable) {
			GLES20.glUniform1fv(mUniformBoarder, mBoarder.length, mBoarder, 0);
		}
		onPreDrawArray();
		// The caller's quad comes first, then each extra quad, all with the same program and
		// uniforms.
		drawQuad(cubeBuffer, textureBuffer);
		for (FloatBuffer[] mapping : mMappings) {
			drawQuad(mapping[0], mapping[1]);
		}
		GLES20.glDisableVertexAttribArray(mAttribPosition);
		GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
	}

	/**
	 * Runs just before the draw call, with the program in use and the input bound on unit 0; for a
	 * subclass's own uniforms and textures.
	 */
	protected void onPreDrawArray() {
	}

	private void drawQuad(FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		((Buffer) cubeBuffer).position(0);
		GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(mAttribPosition);
		((Buffer) textureBuffer).position(0);
		GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	public void setSpecIntensity(float intensity) {
		mIntensity = intensity;
	}

	@Override
	public void addVertextAndTextureCoordinate(List<TextureMapping> mappings) {
		for (TextureMapping mapping : mappings) {
			// The buffers are made right away, and each call appends, so mappings from earlier
			// calls are kept.
			mMappings.add(new FloatBuffer[] { OpenGLUtils.toBuffer(mapping.vertex), OpenGLUtils.toBuffer(mapping.texture) });
		}
	}

	@Override
	public void setBoarderEnable(boolean enable) {
		mBoarderEnable = enable;
	}

	@Override
	public void setBoarder(float[] boarder) {
		mBoarder = boarder;
	}

	/**
	 * Turns the input of onDraw(int) clockwise by angle degrees, rounded down to a quarter turn.
	 */
	public void setTextureAngle(int angle) {
		mTextureAngle = angle;
		updateTextureCoordinates();
	}

	/**
	 * Mirrors the input of onDraw(int) top to bottom.
	 */
	public void setMirrorVertical(boolean mirrorVertical) {
		mMirrorVertical = mirrorVertical;
		updateTextureCoordinates();
	}

	/**
	 * The input keeps its own orientation; subclasses with a second image that follows the device
	 * (BlendFilter) take the orientation here.
	 */
	public void setDeviceOrientation(int orientation) {
	}

	private void updateTextureCoordinates() {
		// Brings any int angle into 0 to 359 before dividing: -90 gives 270 and index 3, and 450
		// gives 90 and index 1. The index picks from Rotation.values() in declaration order.
		Rotation rotation = Rotation.values()[(mTextureAngle % 360 + 360) % 360 / 90];
		mTextureBuffer = OpenGLUtils.toBuffer(TextureRotationUtil.getRotation(rotation, false, mMirrorVertical));
	}

	protected int getProgram() {
		return mProgram;
	}

	/**
	 * Queues GL work (a texture upload, say) for the start of the next onDraw, on the GL thread.
	 */
	protected void addTaskRunOnDraw(Runnable task) {
		// Locks the same queue that onDraw empties, so a task added from another thread is not
		// lost during a drain.
		synchronized (mTaskRunOnDraw) {
			mTaskRunOnDraw.add(task);
		}
	}

	/**
	 * Compiles and links the two shaders; a failed link throws with GL's log.
	 */
	private static int loadProgram(String vertexShader, String fragmentShader) {
		int program = GLES20.glCreateProgram();
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		// Attached shaders are freed with the program.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		// On failure the program is deleted before throwing, so no half-built program is left
		// behind.
		if (linked[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Shader program failed to link: " + log);
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
