// Stand-in for the ad SDK's ADActivity handler.
package com.alteto;

import android.os.Handler;

class ActivityHandler extends Handler {
	ActivityHandler(ADActivity activity) { }
}
