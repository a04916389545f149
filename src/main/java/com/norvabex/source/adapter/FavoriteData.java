package com.norvabex.source.adapter;

import java.util.Vector;

/**
 * The data of one grid entry. Every String field starts as an empty string rather than null.
 */
public final class FavoriteData {
	public String accessUrl = "", adSetting = "", artId = "", articleId = "", body = "", catId = "", category = "";
	public String categoryId = "", chatId = "", completed = "", contentId = "", contentType = "", count = "";
	public String countText = "", dataTime = "", date = "", dateTime = "", description = "", detail = "";
	public String displayName = "", displayType = "", episodeCount = "", episodeLabel = "", extra = "", extraOne = "";
	public String extraParams = "", extraTwo = "", fbId = "", fieldId = "", footer = "", forumCount = "";
	public String friendUserId = "", friendshipId = "", groupFlag = "", groupId = "", groupName = "", groupType = "";
	public String id = "", imageUrl = "", impressions = "", infoLabel = "", infoValue = "", intro = "", isAccess = "";
	public String isEnd = "", isLike = "", isMount = "", itemId = "", itemKey = "", joinTalkingGroupId = "";
	public String joinTalkingGroupName = "", kind = "", label = "", lastUpdate = "", likeCount = "", likeState = "";
	public String linkUrl = "", listMode = "", memberId = "", message = "", messageId = "", messageType = "";
	public String mode = "", msg = "", msgTime = "", msgUpdateTime = "", nickName = "", nickNameCanUpdate = "";
	public String pageUrl = "", params = "", pgArtId = "", pgId = "", pgType = "", programId = "", publishDate = "";
	public String rank = "", roomId = "", savedAt = "", savedValue = "", sayhiRoomId = "", senderName = "";
	public String showType = "", socialNetwork = "", socialNetworkId = "", socialUserId = "", sourceUrl = "";
	public String statusText = "", subCategoryId = "", subtitle = "", summary = "", talkingGroupId = "", talkingGroupName = "";
	public String talkingMsg = "", talkingMsgId = "", time = "", title = "", type = "", updateDate = "", updateTime = "";
	public String url = "", userId = "", userName = "", value = "", videoType = "", viewCount = "", viewType = "";
	public String voteCount = "", votes = "", webviewUrl = "", year = "";
	public int friendState, friendStatus, ep, part, seekTo, isRead, isSendSuccess, msgType, msgSide, readStatus;
	public int syncStatus, iconRes, iconResId, borderResId, imageResId, backgroundResId, frameRes, frameResId;
	public int frameId, cover;
	public Vector<Integer> rotationValues, iconResList, imageResIds;

	/**
	 * Mode "1" is a programme, whose id is pgId; any other mode is an article, whose id is artId.
	 */
	public final String getArtOrPgId() {
		return "1".equals(mode) ? pgId : artId;
	}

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
		pgArtId = id;
	}

	public final String getId() {
		return getArtOrPgId();
	}
}
