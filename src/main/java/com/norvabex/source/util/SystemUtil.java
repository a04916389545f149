/*
 * Formats durations as text and reads device details from the telephony and Wi-Fi services,
 * turning any thrown failure into an empty string.
 */
package com.norvabex.source.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class SystemUtil {
	public static boolean enabled = true;

	public static int mode = 0;

	/**
	 * Splits milliseconds into hours, minutes and seconds, and prints hours and minutes only when
	 * they are non-zero. For example, 3725000 is 3725 seconds: second 5, minute 2, hour 1, giving
	 * "1時2分5秒". For 3605000 the minute part is dropped, giving "1時5秒".
	 */
	public static String formatTime(long time) {
		int milli = (int) (time);
		final int second = milli / 1000 % 60;
		final int minute = milli / 1000 / 60 % 60;
		final int hour = milli / 1000 / 60 / 60 % 60;

		String seek2Str = second + "秒";

		if (minute > 0) {
			seek2Str = minute + "分" + seek2Str;
		}

		if (hour > 0) {
			seek2Str = hour + "時" + seek2Str;
		}

		return seek2Str;
	}

	// ////////////////////機器資料////////////////////

	public static String getDeviceId2(Context context) {
		String str = "";

		// Any thrown failure, such as a missing permission, yields an empty string. A null id from
		// getDeviceId is returned as null.
		try {
			str = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception localException) {
			str = "";
		}

		return str;
	}

	public static String getMcc(Context context) {
		String str = "";

		try {
			// The first three characters of the SIM operator code are the country code. A shorter
			// or null code throws and is caught, giving an empty string.
			str = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimOperator().substring(0, 3);
		} catch (Exception localException) {
			str = "";
		}

		return str;
	}

	public static String getMnc(Context context) {
		String str = "";

		try {
			// Takes the characters from index 3 on, the two- or three-digit network code of the
			// operator code. Codes of three characters or fewer return an empty string.
			str = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimOperator().substring(3);
		} catch (Exception localException) {
			str = "";
		}

		return str;
	}

	public static String getMacAddress2(Context context) {
		String str = "";

		try {
			// A null connection info throws inside the try and yields an empty string.
			str = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception localException) {
			str = "";
		}

		return str;
	}

}
