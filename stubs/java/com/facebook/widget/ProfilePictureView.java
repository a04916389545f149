// Plain stand-in for Facebook SDK 3.x ProfilePictureView: shows the app's blank picture, no network.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {
	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProfileId(null);
	}

	public void setProfileId(String profileId) {
		// Ignores profileId; the SDK downloads that user's picture instead.
		setImageResource(getResources().getIdentifier("com_facebook_profile_picture_blank_square", "drawable", getContext().getPackageName()));
	}
}
