/*
 * Holds one programme page's fields as strings. Each starts as an empty string rather than null,
 * so callers can read, compare or concatenate any field before data has been filled in; groupId
 * names the video source picked on the page.
 */
package com.norvabex.source.pgContent;

/**
 * The programme's page data from request_group, and the video source (groupId) chosen on it.
 */
public final class ChannelSettings {
	public String catId = "";
	public String isMount = "";
	public String pgId = "";
	public String pgName = "";
	public String pgIntro = "";
	public String pgIntroSourceName = "";
	public String pgIntroSourceUrl = "";
	public String pgIntroHtmstr = "";
	public String imgUrl = "";
	public String pgPage = "";
	public String introType = "";
	public String msgCount = "";
	public String pgLike = "";
	public String userLikeState = "";
	public String groupId = "";
}
