// Stand-in for the VLC fork's VLCApplication (engine set-up): inert.
package org.videolan.vlc;

import android.content.Context;

public class VLCApplication {
	public VLCApplication(Context context) { }
}
