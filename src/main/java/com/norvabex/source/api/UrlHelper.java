package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.source.AAGApplication;

public final class UrlHelper {

	/**
	 * Joins the domain and the pg data URL with one slash, e.g. domain "D" and pg data URL "P"
	 * give "D/P". A trailing slash on the domain is not trimmed, so it would be doubled.
	 */
	public static String getBaseUrl(Context context) {
		AAGApplication app = (AAGApplication) context.getApplicationContext();
		String strDomain = app.getDomain();
		String strPgDataUrl = app.getPgDataUrl();
		return strDomain + "/" + strPgDataUrl;
	}
}
