// Stand-in for the old VLC-Android engine's media item.
package org.videolan.libvlc;

public class Media {
	public Media(LibVLC libVLC, String mrl) { }
}
