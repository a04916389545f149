// Stand-in for the shared image loader singleton (loading goes through com.a.a.b.f).
package com.imagelib.core;

public class SharedImageLoader {
	private static final SharedImageLoader instance = new SharedImageLoader();

	public static SharedImageLoader getInstance() {
		return instance;
	}
}
