/*
 * Static helper that opens the file, gives the stream to BitmapFactory, and closes the stream on
 * every path through try-with-resources.
 */
package com.torviNor.logo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class BitmapUtils {

	/**
	 * Decodes the image file at path; null if it is missing or not an image.
	 */
	public static Bitmap getBitmap(String path) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}
