// Stand-in for the ad SDK's shared state.
package com.alteto.unit;

import com.alteto.xmlAction.ActionController;

public class PublicBean {
	public static ActionController tmpAction = new ActionController();
}
