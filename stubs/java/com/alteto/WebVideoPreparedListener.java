// Stand-in for the ad SDK's ADActivity web-video listener.
package com.alteto;

import android.widget.RelativeLayout;

class WebVideoPreparedListener extends VideoPreparedListener {
	WebVideoPreparedListener(ADActivity activity, RelativeLayout videoLayout) { super(activity); }
}
