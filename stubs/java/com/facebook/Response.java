// Plain stand-in for Facebook SDK 3.x Response (no Graph API).
package com.facebook;

public class Response {
	Response() {
	}
}
