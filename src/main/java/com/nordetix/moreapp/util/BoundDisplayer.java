/*
 * Shows a loaded bitmap so that the ImageView keeps the bitmap's aspect ratio. The view's layout
 * width is set to the available width and its height to that width divided by the width-to-height
 * ratio, and FIT_XY then fills those exact bounds. When the width is not yet known, the sizing
 * waits for the view's next global layout pass.
 */
package com.nordetix.moreapp.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BoundDisplayer implements BitmapDisplayer{
	
	public BoundDisplayer() {
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int avaliableWidth = imageAware.getWidth();
		final ImageView imageView = (ImageView) imageAware.getWrappedView();
		// Example: an 800x600 bitmap gives a ratio of 1.333; with 400 pixels available, the height
		// becomes (int)(400/1.333) = 300.
		final float picRatio = (float)bitmap.getWidth()/bitmap.getHeight();
		// A width of 0 means layout has not happened yet, so the sizing runs once in a layout
		// listener that unregisters itself; the bitmap is still set immediately below.
		if(avaliableWidth == 0){
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					int width = imageView.getWidth();
					imageView.getLayoutParams().width = width;
					imageView.getLayoutParams().height = (int) (width/picRatio);
					// The listener-removal method was renamed at API 16, so newer releases call
					// the new name and older ones call the deprecated one.
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
						imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}else{
						imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}else{
			imageView.getLayoutParams().width = avaliableWidth;
			imageView.getLayoutParams().height = (int)(avaliableWidth/picRatio);
		}
		imageView.setScaleType(ScaleType.FIT_XY);
		imageAware.setImageBitmap(bitmap);
		
	}

}
