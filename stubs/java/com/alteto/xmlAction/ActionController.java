// Stand-in for the ad SDK's ad-action state: reports nothing.
package com.alteto.xmlAction;

import java.util.ArrayList;
import java.util.List;

public class ActionController {
	public List<ActionData> actionData = new ArrayList<ActionData>();
	public String params = "";
	public String adid = "";

	public ActionController copy() { return new ActionController(); }

	public void video_finish(int level, int seconds) { }
}
