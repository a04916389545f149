// Stand-in for the ad SDK's command parser: runs no commands.
package com.alteto.cmd;

import android.content.Context;

import com.alteto.HodoADView;
import com.alteto.xmlAction.ActionController;

public class HodoCmd {
	public HodoCmd(Context context) { }

	public void setREactView(HodoADView view) { }

	public void setActionController(ActionController controller) { }

	public void parserCmd(String cmd) { }
}
