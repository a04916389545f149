/*
 * Handles taps on the chat send button. Non-blank input becomes a GridItem that is appended to the
 * fragment's list, saved in SayhiStore and posted with SendTalking, with ChatFragment as listener.
 * Blank input shows an alert instead. Before posting it disables the button and sets
 * owner.sending, which the fragment's onLoadData uses to re-enable it.
 */
package com.norvabex.source.chat;

import android.app.AlertDialog;
import android.view.View;

import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.SendTalking;
import com.norvabex.source.cache.SayhiStore;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SendClickListener implements View.OnClickListener {

	final ChatFragment owner;
	
	SendClickListener(ChatFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == ViewIds.sendButton) {
			// Whitespace-only input counts as empty, but the text stored and sent below is the
			// untrimmed input.
			if (owner.inputField.getText().toString().trim().length() > 0) {
				owner.sendButton.setEnabled(false);
				owner.sending = true;
				GridItem talkingMessageData = new GridItem();
				talkingMessageData.content.talkingGroupId = owner.groupId;
				talkingMessageData.content.groupName = owner.groupName;
				talkingMessageData.content.userId = owner.app.getAppUserId();
				if(owner.app.getFacebookUserName().length() > 0) {
					talkingMessageData.content.userName = owner.app.getFacebookUserName();
				} else {
					talkingMessageData.content.userName = owner.app.getNickName();
				}
				// The room id is the group id when one is set, otherwise the chatted user's id.
				if(owner.groupId != null && owner.groupId.length() > 0) {
					talkingMessageData.content.sayhiRoomId = owner.groupId;
				} else {
					talkingMessageData.content.sayhiRoomId = owner.userId;
				}
				talkingMessageData.content.talkingMsg = owner.inputField.getText().toString();
				// Own messages are stored as read (1) and not yet confirmed as sent (0).
				talkingMessageData.content.isRead = 1;
				talkingMessageData.content.isSendSuccess = 0;
				talkingMessageData.content.dateTime = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").format(new Date());
				talkingMessageData.content.talkingGroupName = "1";
				talkingMessageData.content.socialNetworkId = owner.app.getFacebookUsersId();
				
				// Appending to the adapter's own Vector shows the message at once, before any
				// server reply.
				owner.messages.add(talkingMessageData);
				owner.messageAdapter.notifyDataSetChanged();
				owner.messageList.setSelection(owner.messages.size() - 1);
				SayhiStore chatStore = new SayhiStore(owner.getActivity());
				chatStore.open();
				chatStore.insertMessage(talkingMessageData);
				chatStore.close();
				// Read before the field is cleared on the next line, since the request still needs
				// the text.
				String talkMsg = owner.inputField.getText().toString();
				owner.inputField.setText("");
				SendTalking talkingSender = new SendTalking(
						owner.getActivity());
				talkingSender.setListener(owner);
				
				// The recipient comes straight from pageType, the same source onCreateView copied
				// groupId and userId from.
				String talkingGroupId = owner.pageType.content.talkingGroupId;
				String userIdFriend = owner.pageType.content.userId;
				
				talkingSender.addParam("app_id", talkingSender.application.getAppId());
				talkingSender.addParam("user_id", talkingSender.application.getAppUserId()+"");
				talkingSender.addParam("os", "android");
				talkingSender.addParam("app_ver", talkingSender.application.getAppVersion());
				talkingSender.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
				talkingSender.addParam("mobileType", android.os.Build.MODEL);
				talkingSender.addParam("token", talkingSender.application.getToken());
				talkingSender.addParam("talking_group_id", talkingGroupId);
				talkingSender.addParam("user_id_receive", userIdFriend);
				talkingSender.addParam("talking_msg", talkMsg);
				talkingSender.execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.getActivity());
				builder.setMessage("沒有輸入訊息喔!");
				builder.setPositiveButton("確認",
						new DismissClickListener(this));
				builder.create().show();
			}
		}
    }

}
