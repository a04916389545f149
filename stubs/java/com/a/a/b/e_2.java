// Stand-in for the image loader's display options builder (wraps Universal Image Loader's DisplayImageOptions.Builder).
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public e_2 d(com.a.a.b.a.e scaleType) {
		builder.imageScaleType(scaleType.type);
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public e_2 a(int loadingResId) {
		builder.showImageOnLoading(loadingResId);
		return this;
	}

	public e_2 b(int emptyUriResId) {
		builder.showImageForEmptyUri(emptyUriResId);
		return this;
	}

	public e_2 c(int failResId) {
		builder.showImageOnFail(failResId);
		return this;
	}

	public e_2 a() {
		builder.cacheInMemory(true);
		return this;
	}

	public e_2 b() {
		builder.cacheOnDisk(true);
		return this;
	}

	public d_2 c() {
		return new d_2(builder.build());
	}
}
