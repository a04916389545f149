/*
 * Fetches one video's JSON record, asking only for the four stream fields, and adds each usable
 * URL to result in FIELDS order; that order is what ranks the streams. setCallback must be called
 * before run, because run always finishes with exactly one callback call.
 */
package com.norvabex.source.video.resolver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns a Dailymotion video id into its H.264 stream URLs, best first, read from the video API of
 * the service at system property dailymotion.server.
 */
public final class DailymotionResolver implements Runnable {
	/**
	 * Best quality first; the same array builds the fields query and sets the order of result.
	 */
	private static final String[] FIELDS = { "stream_h264_hd_url", "stream_h264_hq_url", "stream_h264_url", "stream_h264_ld_url" };
	private final Result result = new Result();
	private String videoId = "";
	private ResolveCallback callback;

	public static final class Result {
		final List streams = new ArrayList();

		public List getStreams() {
			return streams;
		}
	}

	public DailymotionResolver(Context context) {
	}

	public void setCallback(ResolveCallback callback) {
		this.callback = callback;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public Result getResult() {
		return result;
	}

	public void run() {
		try {
			JSONObject video = new JSONObject(PageFetcher.get(System.getProperty("dailymotion.server", "https://api.dailymotion.com")
					+ "/video/" + videoId + "?fields=" + String.join(",", FIELDS)));
			for (String f : FIELDS) {
				String url = video.optString(f, "");
				// optString returns the fallback for a missing key, and a JSON null can come back
				// as the text "null", so both are skipped.
				if (url.length() > 0 && !url.equals("null")) {
					result.streams.add(new ResolvedStream(url));
				}
			}
		} catch (Exception e) {
			// A failed fetch or parse discards anything already gathered, so a partial list never
			// reaches the callback and the run reports onError.
			result.streams.clear();
		}
		if (result.streams.size() > 0) {
			callback.onStreamsResolved();
		} else {
			callback.onError();
		}
	}
}
