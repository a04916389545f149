// Stand-in for the image loader's configuration builder (wraps Universal Image Loader's ImageLoaderConfiguration.Builder).
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
	private final ImageLoaderConfiguration.Builder builder;

	public h(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public h a() {
		return this;
	}

	public h b() {
		return this;
	}

	public h c() {
		return this;
	}

	public h d() {
		return this;
	}

	public g e() {
		return new g(builder.build());
	}
}
