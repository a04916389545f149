/*
 * Holds one int id, assigned once in a static initializer.
 */
package com.example.vlcvideoview;

public final class SingleIdHolder {
	public static final int id;

	static {
		id = 2131623937;
	}
}
