/*
 * Holds one constant: the id of the main menu resource.
 */
package com.norvabex.source;

public final class ResourceIds {

	public static final int resourceId = R.menu.main;

	public ResourceIds() {
	}
}
