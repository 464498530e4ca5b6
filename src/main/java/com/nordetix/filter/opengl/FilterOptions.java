package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.ShaderDecoder;

public class FilterOptions {

	private ShaderDecoder mDecoder;

	/**
	 * Package-private, so outside the package options are built only through the Builder.
	 */
	FilterOptions(FilterOptions$Builder builder) {
		mDecoder = builder.decoder;
	}

	public ShaderDecoder getShaderDecoder() {
		return mDecoder;
	}

}
