/*
 * Shows a profile picture in an ImageView. An item with an empty social network id gets the
 * bundled noname drawable; otherwise the Facebook Graph picture for that id is loaded through the
 * shared Universal Image Loader instance.
 */
package com.norvabex.source.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.norvabex.source.adapter.GridItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

public final class ProfileImageLoader {

	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions displayOptions;

	public static void showProfileImage(GridItem griditem, ImageView imageview,
			Context context) {
		if (griditem.content.socialNetworkId.length() == 0) {
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int imageId = ResourceUtil.getDrawableId(context, "noname");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, and the purgeable flags let the
			// system reclaim the decoded pixels.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			InputStream stream = context.getResources().openRawResource(imageId);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
			try {
				// The stream is closed after decoding. A failure to close is ignored, and the
				// bitmap is still shown.
				stream.close();
			} catch (IOException e) {
			}
			imageview.setImageBitmap(bitmap);
		} else {
			// Requests a 500 by 500 Graph picture of the given id, passing displayOptions exactly
			// as the static field holds it.
			imageLoader.displayImage("https://graph.facebook.com/"
					+ griditem.content.socialNetworkId
					+ "/picture?height=500&width=500", imageview, displayOptions);
		}
	}
}
