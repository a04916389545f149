/*
 * Exposes resource ids set once by a static initializer: preferences and first both hold
 * R.xml.preferences, and second holds a fixed literal.
 */
package com.example.vlcvideoview;

import com.norvabex.source.R;

public final class PairIdHolder {
	public static final int first;
	public static final int second;
	/** xml/preferences, pinned at 0x7f050000 in res/values/public.xml. */
	public static final int preferences;

	static {
		first = R.xml.preferences;
		second = 2131034113;
		preferences = first;
	}
}
