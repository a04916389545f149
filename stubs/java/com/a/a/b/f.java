// Stand-in for the shared image loader (hands on to Universal Image Loader's ImageLoader).
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f {
	private static final f instance = new f();

	public static f a() {
		return instance;
	}

	public void a(g config) {
		ImageLoader.getInstance().init(config.config);
	}

	public void b() {
	}

	public void a(String uri, ImageView view, d_2 options) {
		ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.options);
	}
}
