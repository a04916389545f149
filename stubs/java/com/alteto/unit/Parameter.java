// Stand-in for the ad SDK's switches and settings.
package com.alteto.unit;

import android.content.Context;

public class Parameter {
	public static boolean qwdwq;
	public static boolean test;
	public static boolean isAdActivity;
	/** Prefix of the command URLs that ad pages navigate to. */
	public static String cmdUrl = "hodocmd:";
	public static String actionClick = "";

	/** Click report to the ad server: none is sent. */
	public static void kisdomw(Context context, int type, String adid) { }
}
