// Stand-in for the ad SDK's shared banner-video state.
package com.alteto;

import android.media.MediaPlayer;

class VideoPool {
	static String clickUrl = "";
	static MediaPlayer mediaPlayer;
}
