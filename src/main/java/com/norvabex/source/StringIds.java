/*
 * Copies one R.string value, the default page title, into a constant.
 */
package com.norvabex.source;

/**
 * String ids of page titles.
 */
public final class StringIds {
	public static final int defaultTitle = R.string.defaultTitle;
}
