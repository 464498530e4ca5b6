/*
 * Holds a width-to-height ratio and derives an output width from a default screen width.
 */
package com.lanvebex.crazyemoji.bean;

import android.content.Context;

import com.lanvebex.crazyemoji.util.AppPaths;

public class AspectSize {
	private int width;

	private int height;

	float scale = 0;
	
	public int screenWidth = AppPaths.defaultSize.getWidth();

	public AspectSize(Context c, int w, int h) {
		this.width = w;
		this.height = h;
		scale = (float) width / height;
	}

	/**
	 * @return the scale
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * Landscape or square sizes return the full screen width, while portrait sizes scale it by the
	 * ratio. For example, 300×600 with a screen width of 1080 gives 540.
	 */
	public int getOutputWidth(){
		if(width>=height){
			return screenWidth;
		}else{
			return (int) (screenWidth*getScale());
		}
	}
}
