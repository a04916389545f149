/*
 * Copies one R.layout value into a constant named takeSpanTest for the sample screens.
 */
package com.example.vlcvideoview;

import com.norvabex.source.R;

/**
 * Layout ids of the sample screens.
 */
public final class LayoutIds {
	public static final int takeSpanTest = R.layout.take_span_test;
}
