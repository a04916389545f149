// Stand-in for the ad SDK's logger.
package com.alteto.unit;

import android.util.Log;

public class ReLog {
	public static void d(String tag, String msg) { Log.d(tag, msg); }

	public static void e(String tag, String msg) { Log.e(tag, msg); }
}
