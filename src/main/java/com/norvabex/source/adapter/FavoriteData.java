/*
 * Holds the fields of one grid entry as public strings and ints that callers read and write
 * directly. The id accessors all resolve through mode: a mode of "1" selects pgId and any other
 * value selects artId. Only setPgArtId also keeps pgArtId in step with the chosen field.
 */
package com.norvabex.source.adapter;

import java.util.Vector;

/**
 * The data of one grid entry. Every String field starts as an empty string rather than null.
 */
public final class FavoriteData {
	public String accessUrl = "", artId = "", catId = "", category = "", chatId = "", completed = "";
	public String contentId = "", count = "", countText = "", dataTime = "", dateTime = "", description = "";
	public String detail = "", displayType = "", episodeCount = "", extra = "", extraOne = "", extraTwo = "";
	public String fieldId = "", forumCount = "", groupId = "", groupName = "", id = "", imageUrl = "", impressions = "";
	public String infoLabel = "", infoValue = "", intro = "", isAccess = "", isMount = "", itemId = "", itemKey = "";
	public String kind = "", label = "", likeCount = "", likeState = "", linkUrl = "", listMode = "", message = "";
	public String mode = "", msgUpdateTime = "", nickName = "", nickNameCanUpdate = "", params = "", pgArtId = "";
	public String pgId = "", publishDate = "", roomId = "", sayhiRoomId = "", showType = "", socialNetwork = "";
	public String socialNetworkId = "", sourceUrl = "", statusText = "", subtitle = "", summary = "", talkingGroupId = "";
	public String talkingGroupName = "", talkingMsg = "", talkingMsgId = "", time = "", title = "";
	public String updateDate = "", updateTime = "", url = "", userId = "", userName = "", videoType = "";
	public String viewCount = "", viewType = "", year = "";
	/**
	 * These ints start at 0 and rotationValues starts at null, unlike the String fields.
	 */
	public int friendState, ep, part, seekTo, isRead, isSendSuccess, msgType, msgSide, imageResId, backgroundResId;
	public int frameRes, frameResId, frameId, cover;
	public Vector<Integer> rotationValues;

	/**
	 * Mode "1" is a programme, whose id is pgId; any other mode is an article, whose id is artId.
	 */
	public final String getArtOrPgId() {
		return "1".equals(mode) ? pgId : artId;
	}

	/**
	 * The mode argument chooses the field but is not stored, while the getters test this object's
	 * own mode, e.g. setArtOrPgId("1", "42") on an object whose mode is "2" sets pgId, yet
	 * getArtOrPgId returns artId.
	 */
	public final void setArtOrPgId(String mode, String id) {
		if ("1".equals(mode))
			pgId = id;
		else
			artId = id;
	}

	public final String getPgArtId() {
		return getArtOrPgId();
	}

	public final void setPgArtId(String mode, String id) {
		setArtOrPgId(mode, id);
		// pgArtId is written whatever the mode, so it always holds the last id given here, while
		// getPgArtId still reads pgId or artId.
		pgArtId = id;
	}

	public final String getId() {
		return getArtOrPgId();
	}
}
