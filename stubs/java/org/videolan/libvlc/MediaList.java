// Stand-in for the old VLC-Android engine's play list: the media locations in order.
package org.videolan.libvlc;

import java.util.ArrayList;

public class MediaList {
	private final ArrayList<String> mrls = new ArrayList<String>();

	public void clear() { mrls.clear(); }

	public void add(Media media, boolean noVideo) { mrls.add(media.mrl); }

	public String getMRL(int index) { return mrls.get(index); }
}
