// Stand-in for the old VLC-Android engine's media item: its location.
package org.videolan.libvlc;

public class Media {
	final String mrl;

	public Media(LibVLC libVLC, String mrl) { this.mrl = mrl; }
}
