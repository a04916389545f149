// Stand-in for the ad SDK's ad-action record.
package com.alteto.xmlAction;

public class ActionData {
	public String getActionid() { return ""; }
}
