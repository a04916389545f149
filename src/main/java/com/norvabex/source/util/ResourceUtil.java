/*
 * Looks up drawable and string resource ids by name at run time, within the application's own
 * package.
 */
package com.norvabex.source.util;

import android.content.Context;

public final class ResourceUtil {

	public static int getDrawableId(Context context, String imgName) {
		int id = 0;
		String packageName = context.getApplicationContext().getPackageName();
		// Builds a fully qualified name such as "<package>:drawable/noname", so the type and
		// package arguments can be null. getIdentifier returns 0 when nothing matches.
		id = context.getResources().getIdentifier(
				packageName + ":drawable/" + imgName, null, null);
		return id;
	}

	public static int getStringId(Context context, String stringName) {
		int id = 0;
		String packageName = context.getApplicationContext().getPackageName();
		id = context.getResources().getIdentifier(
				packageName + ":string/" + stringName, null, null);
		return id;
	}
}
