/*
 * Minimal GET helper for the resolvers. It opens the URL, rejects any reply that is not 200, reads
 * the whole body into memory and decodes it as UTF-8.
 */
package com.norvabex.source.video.resolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a page with GET; any status other than 200 is an IOException.
 */
final class PageFetcher {

	static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are 10 seconds, so a stalled server ends in an exception rather than
		// blocking the calling worker thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// A read of zero or fewer bytes ends the loop, and -1 marks the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on both the success path and the exception path, so the connection is always
			// released.
			conn.disconnect();
		}
	}
}
