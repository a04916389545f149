// Stand-in for the image loader's scale type (hands on to Universal Image Loader's ImageScaleType).
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {
	public static final e d = new e(ImageScaleType.IN_SAMPLE_INT);
	public final ImageScaleType type;

	private e(ImageScaleType type) {
		this.type = type;
	}
}
