// Stand-in for the ad SDK's device utilities.
package com.alteto.unit;

import android.content.Context;
import android.content.pm.PackageManager;

public class HodoDevice {
	/** True if the package is installed. */
	public static boolean checkPrograme(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
