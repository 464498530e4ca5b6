/*
 * Holds up to two saved files for one image, with and without a watermark, and lets callers get or
 * set either one by a boolean flag.
 */
package com.lanvebex.crazyemoji.bean;

import java.io.File;
import java.io.Serializable;

public class ImageShare implements Serializable {
	private static final long serialVersionUID = 1L;
	private File noWatermarked;
	private File watermarked;

	public File getNoWatermarked() {
		return noWatermarked;
	}

	public void setNoWatermarked(File noWatermarked) {
		this.noWatermarked = noWatermarked;
	}

	public File getWatermarkedPath() {
		return watermarked;
	}

	public void setWatermarked(File watermarked) {
		this.watermarked = watermarked;
	}

	/**
	 * True selects the watermarked file. Either file may be null until it is set or after reset.
	 */
	public File getImage(boolean watermarked) {
		if (watermarked) {
			return this.watermarked;
		} else {
			return noWatermarked;
		}
	}

	public void setImage(File file, boolean watermarked) {
		if (watermarked) {
			setWatermarked(file);
		} else {
			setNoWatermarked(file);
		}
	}

	/**
	 * Clears both files, so getImage returns null for either flag.
	 */
	public void reset() {
		setNoWatermarked(null);
		setWatermarked(null);
	}
}
