/*
 * Fetches one video-info reply, takes its url_encoded_fmt_stream_map parameter, and fills
 * streamUrls with one URL per quality label. run ends with exactly one callback: success only when
 * a "medium" URL exists, even if other qualities were found, and onError otherwise.
 */
package com.norvabex.source.video.resolver;

import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Turns a YouTube video id into stream URLs keyed by quality label (small, medium, large, hd720),
 * read from the video-info page of the service at system property youtube.server.
 */
public final class YoutubeResolver implements Runnable {
	/**
	 * Raw Hashtable keyed by quality label, with a URL string as each value; run only adds to it,
	 * or clears it on failure.
	 */
	public Hashtable streamUrls = new Hashtable();
	private final String videoId;
	private ResolveCallback callback;

	public YoutubeResolver(String videoId) {
		this.videoId = videoId;
	}

	public void setCallback(ResolveCallback callback) {
		this.callback = callback;
	}

	// Query-string value of key, decoded; "" when absent.
	private static String param(String query, String key) throws Exception {
		for (String pair : query.split("&")) {
			// Matching on the key plus "=" keeps a short key from hitting a longer one with the
			// same start, e.g. "url" does not match "url_encoded_fmt_stream_map=...".
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	public void run() {
		try {
			String info = PageFetcher.get(System.getProperty("youtube.server", "https://www.youtube.com")
					+ "/get_video_info?video_id=" + videoId);
			// Each comma-separated entry of the map is itself a query string of one stream. An
			// MP4 stream wins over another container of the same quality.
			for (String entry : param(info, "url_encoded_fmt_stream_map").split(",")) {
				String quality = param(entry, "quality");
				String url = param(entry, "url");
				// Entries without a quality or URL are skipped rather than stored under an empty
				// key.
				if (quality.length() == 0 || url.length() == 0) {
					continue;
				}
				// Worked example: medium/webm followed by medium/mp4 leaves the mp4 URL.
				// medium/mp4 followed by medium/webm also keeps mp4, because the second entry is
				// neither new nor mp4.
				if (!streamUrls.containsKey(quality) || param(entry, "type").startsWith("video/mp4")) {
					streamUrls.put(quality, url);
				}
			}
		} catch (Exception e) {
			// Any fetch or decode failure empties the table, so a partial parse cannot pass the
			// medium check below.
			streamUrls.clear();
		}
		if (streamUrls.get("medium") != null) {
			callback.onUrlsResolved();
		} else {
			callback.onError();
		}
	}
}
