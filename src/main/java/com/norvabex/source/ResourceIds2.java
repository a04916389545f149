/*
 * Holds the splash animation's resource id, copied from R.anim.splash when the class initializes.
 */
package com.norvabex.source;

public final class ResourceIds2 {
	public static final int resourceId;

	static {
		resourceId = R.anim.splash;
	}
}
