// Stand-in for the old VLC-Android engine's play list: inert.
package org.videolan.libvlc;

public class MediaList {
	public void clear() { }

	public void add(Media media, boolean noVideo) { }
}
