/*
 * Draws a set of animated sprites into an offscreen framebuffer, then uses that layer as the
 * second input of the inherited two-texture blend pass. setBlendCount sizes the sprite array.
 * setBlendBitmap queues a task that runs on the next onDraw: it uploads the bitmaps and gives each
 * sprite a random texture, position, angle and speed. A background thread started by
 * startAnimation advances those sprite fields about 60 times a second, while drawOnFrameBuffer
 * reads them each frame. Each frame redraws every sprite through a matrix filter that also samples
 * a fixed multiply texture, then runs the blend against the framebuffer texture.
 */
package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.R;
import com.nordetix.filter.opengl.utils.MatrixState;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Random;

@SuppressLint("WrongCall")
public class AnimationBlendFilter extends BlendFilter {

	/**
	 * Milliseconds per second; with FPS the animation step is 1000 / 60 = 16 ms, by integer
	 * division.
	 */
	private final int ON_SECOND = 1000;
	private final int FPS = 60;

	private int mViewWidth;
	private int mViewHeight;

	/**
	 * Offscreen target and its color texture, rebuilt at the view's size on every view change.
	 */
	private int mFrameBuffer;

	private int mFrameTexture;

	/**
	 * Decoded in the constructor and uploaded by the matrix filter's first draw, after which this
	 * reference is set to null.
	 */
	Bitmap mMultiplyBitmap;

	private SimpleFilter mNormalFilter;
	
	/**
	 * GL textures of the last bitmaps given to setBlendBitmap; each sprite picks one of these by
	 * random index.
	 */
	int[] mBlendTextures;
	
	BlendInfo[] mBlendInfos;

	/**
	 * Pending upload, run and cleared at the start of the next onDraw so texture loading happens
	 * where the GL drawing calls are made.
	 */
	private InitBlendTask mInitBlendTask;

	private TextureAnimationObject mDrawObject = new TextureAnimationObject();

	private AnimationThread mAnimationThread;

	public AnimationBlendFilter(Context context, String fragmentShaderCode)
			throws IOException {
		super(fragmentShaderCode);
		mMultiplyBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.animation_color_multiply_red);
		String vertexShaderCode =
				"attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				"uniform mat4 uMVPMatrix;\n" +
				"uniform mat4 uSTMatrix;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = uMVPMatrix* position;\n" +
				"    textureCoordinate =(uSTMatrix*inputTextureCoordinate).xy;\n" +
				"}";
		String fragmentShaderText = OpenGLUtils.loadRawSource(context,
				R.raw.animation_blend_fragment_shader);
		mNormalFilter = new CustomMatrixFilter(vertexShaderCode,
				fragmentShaderText);
	}

	@Override
	public void init() {
		super.init();
		mNormalFilter.init();
	}

	/**
	 * Replaces all sprites with fresh zeroed ones; must be called before the first onDraw that
	 * follows setBlendBitmap, since both the init task and every draw walk this array.
	 */
	public void setBlendCount(int count) {
		mBlendInfos = new BlendInfo[count];
		for (int i = 0; i < count; i++) {
			mBlendInfos[i] = new BlendInfo();
		}
	}

	public void setBlendBitmap(Bitmap... bitmap) {
		mInitBlendTask = new InitBlendTask();
		mInitBlendTask.bitmaps = bitmap;
	}

	/**
	 * A single bitmap also becomes the sprites' texture, not the blend pass's second input.
	 */
	@Override
	public void setBlendBitmap(Bitmap bitmap) {
		setBlendBitmap(new Bitmap[] { bitmap });
	}
	
	
	
	private class InitBlendTask implements Runnable {

		public Bitmap[] bitmaps;

		public void run() {
			// The textures of an earlier setBlendBitmap are freed first.
			if (mBlendTextures != null) {
				OpenGLUtils.deleteTexture(mBlendTextures);
			}
			mBlendTextures = new int[bitmaps.length];
			for (int i = 0; i < bitmaps.length; i++) {
				mBlendTextures[i] = OpenGLUtils.loadTexture(bitmaps[i], -1);
			}
			fillBlendInfo(bitmaps);
		}

	}
	
	/**
	 * Needs at least one sprite, because the first sprite's bitmap size is passed to the draw
	 * object.
	 */
	final void fillBlendInfo(Bitmap[] bitmaps){
		Random random = new Random();
		for(BlendInfo info:mBlendInfos){
			int index = random.nextInt(mBlendTextures.length);
			Bitmap bitmap = bitmaps[index];
			info.texture = mBlendTextures[index];
			info.blendWidth = bitmap.getWidth();
			info.blendHeight = bitmap.getHeight();
			info.blendTranslateX = (random.nextFloat() * 2) - 1;
			info.blendTranslateY = (random.nextFloat() * 2) - 1;
			info.blendTranslateZ = (random.nextFloat() * 2) -1;
			info.blendRotation = random.nextFloat() * 360;
			// The turn rate is a whole number from 0 to 89 degrees per second; both drift speeds
			// lie in [0, 0.5], e.g. nextFloat 0.2 gives |0.2 - 0.5| = 0.3 units per second.
			info.rotationPerSecond = random.nextInt(90);
			info.translateYPerSecond = Math.abs((random.nextFloat() - 0.5f));
			info.translateZPerSecond = Math.abs((random.nextFloat() - 0.5f));
		}
		// Every sprite shares the first sprite's bitmap size, even when the sprites use different
		// textures.
		mDrawObject.setBlendSize(mBlendInfos[0].blendWidth, mBlendInfos[0].blendHeight);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if(mBlendTextures!=null){
			OpenGLUtils.deleteTexture(mBlendTextures);
		}
		deleteFrameBuffer();
		mNormalFilter.destroy();
		// Only sets the stop flag; the loop exits at its next check and is not joined.
		endAnimation();
	}

	public void startAnimation() {
		// A new thread is created only when none exists or the last one was told to end, so
		// repeated calls never start a second loop alongside a running one.
		if (mAnimationThread == null || mAnimationThread.isEnded()) {
			mAnimationThread = new AnimationThread();
			mAnimationThread.start();
		}
	}

	public void endAnimation() {
		if (mAnimationThread != null && !mAnimationThread.isEnded()) {
			mAnimationThread.end();
		}
	}

	@Override
	public void onViewChange(int width, int height) {
		super.onViewChange(width, height);
		mViewWidth = width;
		mViewHeight = height;
		mNormalFilter.onViewChange(width, height);
		mDrawObject.onViewChange(width, height);
		// The framebuffer is rebuilt at the new size, and the matrix filter's projection picks up
		// the new aspect ratio.
		deleteFrameBuffer();
		loadFrameBuffer();
	}

	private void deleteFrameBuffer() {
		OpenGLUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
	}

	private void loadFrameBuffer() {
		int[] params = OpenGLUtils.loadFrameBuffer(mViewWidth, mViewHeight);
		mFrameBuffer = params[0];
		mFrameTexture = params[1];
	}

	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer,
			FloatBuffer textureBuffer) {
		// Bitmaps set since the last frame are uploaded here, before any sprite is drawn with
		// them.
		if(mInitBlendTask != null){
			mInitBlendTask.run();
			mInitBlendTask = null;
		}
		drawOnFrameBuffer();
		// The sprite layer just rendered becomes the blend pass's second texture, replacing any
		// texture set earlier.
		setBlendTexture(mFrameTexture);
		super.onDraw(textureId, cubeBuffer, textureBuffer);
	}

	private void drawOnFrameBuffer() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Additive blending over the opaque black clear: each sprite adds its color scaled by its
		// alpha, so overlapping sprites brighten.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		for(BlendInfo info:this.mBlendInfos){
			mDrawObject.draw(mNormalFilter, info);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		// Restores the default framebuffer so the blend pass that follows draws there.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	private class AnimationThread extends Thread {

		/**
		 * Volatile so a call to end() from another thread is seen by the loop; once set, isEnded
		 * returns true even before run returns.
		 */
		private volatile boolean mStop;

		public void end() {
			mStop = true;
		}

		public boolean isEnded() {
			return mStop;
		}

		public void run() {
			long now = System.currentTimeMillis();
			long previous = now;
			long dealTimeMills = ON_SECOND / FPS;
			// Polls the clock without sleeping and steps only after at least 16 ms. Each step uses
			// the real elapsed time: 20 ms gives 0.02 s, which turns a 45-degrees-per-second
			// sprite by 0.9 degrees.
			while (!mStop) {
				now = System.currentTimeMillis();
				if (now - previous >= dealTimeMills) {
					float deltaTimeSecond = (float)(now - previous)
							/ ON_SECOND;
					previous = now;
					BlendInfo info;
					// The sprite objects updated here are the same ones drawOnFrameBuffer reads
					// each frame.
					for(int i=0;i<mBlendInfos.length;i++){
						info = mBlendInfos[i];
						info.blendRotation += deltaTimeSecond
								* info.rotationPerSecond;
						info.blendTranslateY += (info.translateYPerSecond * deltaTimeSecond);
						info.blendTranslateZ += (info.translateZPerSecond * deltaTimeSecond);
						// y rises and wraps to -1 once it reaches 2, and z wraps to -1 at 3; each
						// wrap picks a new speed in [0, 0.5].
						if(info.blendTranslateY >=2){
							info.blendTranslateY = -1;
							info.translateYPerSecond = Math.abs((new Random().nextFloat() - 0.5f));
						}
						if(info.blendTranslateZ >= 3){
							info.blendTranslateZ = -1;
							info.translateZPerSecond = Math.abs((new Random().nextFloat() - 0.5f));
						}
					}
				}
			}
		}
	}

	/**
	 * Draws one textured quad per call, moved and turned by a model matrix pushed onto a
	 * camera-and-frustum stack, with the multiply bitmap bound as a second texture on unit 2.
	 */
	private class CustomMatrixFilter extends SimpleFilter {
		
		private MatrixState mMatrix;

		private float translateX;
		private float translateY;
		private float translateZ;
		private float rotation;

		private int mUInputImageTexture2Handle;

		/**
		 * Stays -1 until the queued task loads the multiply bitmap.
		 */
		int mTexture2 = -1;

		public CustomMatrixFilter(String vertexShaderCode,
				String fragmentShaderCode) {
			super(vertexShaderCode, fragmentShaderCode);
			mMatrix = new MatrixState();
			mMatrix.setInitStack();
		}
		
		@Override
		public void onViewChange(int width, int height) {
			super.onViewChange(width, height);
			float ratio = (float)width/height;
			// The camera sits at z = 1, looks at the origin with y up. The frustum spans the
			// aspect ratio horizontally (1080 by 1920 gives ±0.5625) and clips depth from 1 to 4.
			mMatrix.setCamera(0, 0, 1.0f, 0, 0, 0, 0, 1, 0);
			mMatrix.setProjectFrustum(-ratio, ratio, -1, 1, 1, 4);
		}

		@Override
		public void onInited() {
			super.onInited();
			mUInputImageTexture2Handle = GLES20.glGetUniformLocation(
					getProgram(), "inputImageTexture2");
			// upload the multiply bitmap on the GL thread, then release it
			addTaskRunOnDraw(new Runnable() {
				public void run() {
					mTexture2 = OpenGLUtils.loadTexture(mMultiplyBitmap,
							mTexture2);
					// Drops the reference so the decoded bitmap is not kept after upload.
					mMultiplyBitmap = null;
				}
			});
		}

		@Override
		public void onPreDrawArray() {
			super.onPreDrawArray();
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture2);
			GLES20.glUniform1i(mUInputImageTexture2Handle, 2);
		}

		@Override
		public void setTranslate(float x, float y, float z) {
			translateX = x;
			translateY = y;
			translateZ = z;
		}

		@Override
		public void setRotation(float rotation) {
			super.setRotation(rotation);
			this.rotation = rotation;
		}

		@Override
		public void onDraw(int textureId, FloatBuffer cubeBuffer,
				FloatBuffer textureBuffer) {
			// Push and pop keep one sprite's translate and rotate from carrying into the next
			// sprite's matrix.
			mMatrix.pushMatrix();
			mMatrix.translate(translateX, translateY, 0.0f);
			mMatrix.rotate(rotation, 0.0f, 0.0f, 1.0f);
			setTransformMatrix(mMatrix.getFinalMatrix());
			super.onDraw(textureId, cubeBuffer, textureBuffer);
			mMatrix.popMatrix();
		}

	}

	/**
	 * One sprite: its texture and size, where it is (x, y, z) and how it turns (degrees), and how
	 * fast it turns and drifts up and back, per second.
	 */
	static class BlendInfo {
		int texture;
		int blendWidth;
		int blendHeight;
		float blendTranslateX;
		float blendTranslateY;
		float blendTranslateZ;
		float blendRotation;
		float rotationPerSecond;
		float translateYPerSecond;
		float translateZPerSecond;
	}

}
