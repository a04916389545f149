// Stand-in for the ad SDK's HTTP poster: builds the body, sends nothing.
package com.alteto.unit;

public class PostHttp {
	private String params;

	public PostHttp(String url, String params) { this.params = params; }

	public void addParams(String key, String value) { params += "&" + key + "=" + value; }

	public String getParams() { return params; }

	public String requestStr() { return ""; }
}
