// Plain stand-in for Facebook SDK 3.x GraphUser.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	String getId();

	String getName();

	String getLink();

	JSONObject getInnerJSONObject();
}
