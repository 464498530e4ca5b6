/*
 * Carrier for optional filter settings, currently only a ShaderDecoder. It is created through
 * Builder, and build passes along whatever decoder the builder holds, possibly null.
 */
package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.ShaderDecoder;

public class FilterOptions {

	private ShaderDecoder mDecoder;

	FilterOptions(Builder builder) {
		mDecoder = builder.decoder;
	}

	public ShaderDecoder getShaderDecoder() {
		return mDecoder;
	}

	public static class Builder {

		protected ShaderDecoder decoder;

		public Builder setShaderDecoder(ShaderDecoder decoder) {
			this.decoder = decoder;
			return this;
		}

		public FilterOptions build() {
			return new FilterOptions(this);
		}

	}

}
