/*
 * Immutable value for one video source. The constructor fixes id, title and url, and the getters
 * only return them, so an entry never changes once built.
 */
package com.norvabex.source.pgContent;

/**
 * One video source (a group of episodes): its id, name and image.
 */
public final class SourceEntry {
	private final String id;
	private final String title;
	private final String url;

	public SourceEntry(String id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}
}
