package com.example.vlcvideoview;

public final class PairIdHolder {
	/**
	 * Both are assigned at class initialization, so neither is a compile-time constant.
	 */
	public static final int first;
	public static final int second;

	static {
		first = 2131034112;
		second = 2131034113;
	}
}
