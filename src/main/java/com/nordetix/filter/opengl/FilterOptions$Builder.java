package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.ShaderDecoder;

public class FilterOptions$Builder {

	protected ShaderDecoder decoder;

	/**
	 * A null decoder is allowed; shaders are then loaded as plain raw text.
	 */
	public FilterOptions$Builder setShaderDecoder(ShaderDecoder decoder) {
		this.decoder = decoder;
		return this;
	}

	public FilterOptions build() {
		return new FilterOptions(this);
	}

}
