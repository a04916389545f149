/*
 * Copies three R.id values into constants, one for a surface view and two for a snapshot image and
 * its button.
 */
package com.example.vlcvideoview;

import com.norvabex.source.R;

/**
 * View ids of the sample screens.
 */
public final class ViewIds {
	public static final int surfaceView = R.id.surfaceView;
	public static final int snapshotImage = R.id.snapshotImage;
	public static final int snapshotButton = R.id.snapshotButton;
}
