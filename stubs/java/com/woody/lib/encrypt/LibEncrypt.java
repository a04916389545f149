// Plain stand-in for the device-info encryption library: no device data, no encryption.
package com.woody.lib.encrypt;

import android.content.Context;

public class LibEncrypt {
	public static void init(Context context) {
	}

	public static String getEncryptedString(String text) {
		return text;
	}
}
