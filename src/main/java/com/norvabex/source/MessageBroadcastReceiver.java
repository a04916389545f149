/*
 * Reacts to push broadcasts on behalf of the main activity. The sayHiMsg and newMsg actions
 * inspect the fragment on screen and either hand the event to it or call showPushNotification with
 * a kind code. The four open actions rebuild a GridItem from the push values stored in
 * PlaySettings and pass one or two fragments to pushFragment, in the order written. The action is
 * compared with equals, so the intent must carry an action. An action matching none of the six
 * does nothing.
 */
package com.norvabex.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;

final class MessageBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MessageBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Each branch assigns only the locals it needs, and a fresh fragment object is made on
		// each broadcast.
		MessageFragment messageFragment;
		PgFragment pgFragment;
		FriendListFragment friendListFragment;
		ChatFragment chatFragment;
		GridItem friendContent;
		// This is read once before dispatch, so every branch judges the screen as it was when the
		// broadcast arrived.
		Fragment currentFragment = activity.getCurrentFragment();

		// For a say-hi message, an open chat whose room id equals the pushed room id gets
		// onLoadFailed instead of a notification. Other chats and the friend list notify with 2,
		// every other screen with 3.
		if (intent.getAction().equals("sayHiMsg")) {
			if (currentFragment instanceof ChatFragment)
				if (((ChatFragment) currentFragment).roomId.equals(PlaySettings.getPushSayHiRoomId(activity)))
					((ChatFragment) currentFragment).onLoadFailed();
				else
					MainActivity.showPushNotification(activity, 2);
			else if (currentFragment instanceof FriendListFragment)
				MainActivity.showPushNotification(activity, 2);
			else
				MainActivity.showPushNotification(activity, 3);
		} else if (intent.getAction().equals("newMsg")) {
			// For a new-message push, an open MessageFragment whose pgId equals the pushed pgid
			// gets onLoadFailed and no notification. A PgFragment showing that pgid notifies with
			// 0. Any other PgFragment, any other MessageFragment and every other screen notify
			// with 1.
			if (currentFragment instanceof MessageFragment)
				if (((MessageFragment) currentFragment).pgId.equals(PlaySettings.getPushNewsPgid(activity)))
					((MessageFragment) currentFragment).onLoadFailed();
				else
					MainActivity.showPushNotification(activity, 1);
			else if (currentFragment instanceof PgFragment)
				if (((PgFragment) currentFragment).nowPgId.equals(PlaySettings.getPushNewsPgid(activity)))
					MainActivity.showPushNotification(activity, 0);
				else
					MainActivity.showPushNotification(activity, 1);
			else
				MainActivity.showPushNotification(activity, 1);
		} else if (intent.getAction().equals("openMessage")) {
			// Page data for the pushed episode sets mode "1" plus title, catId, isMount and pgId.
			// These are read through the receiver's context, while the two branches above read
			// through the activity.
			friendContent = new GridItem();
			friendContent.content.mode = "1";
			friendContent.content.title = PlaySettings.getPushNewsEpName(context);
			friendContent.content.catId = PlaySettings.getPushNewsCatId(context);
			friendContent.content.isMount = PlaySettings.getPushNewsIsMount(context);
			friendContent.content.pgId = PlaySettings.getPushNewsPgid(context);

			messageFragment = new MessageFragment();
			messageFragment.pageType = friendContent;
			// The message page is pushed with its header hidden.
			messageFragment.setShowHeader(false);

			activity.pushFragment(messageFragment);
		} else if (intent.getAction().equals("openPgAndMessage")) {
			// One GridItem is built as in openMessage and shared by both fragments, so both
			// pageType fields refer to the same object.
			friendContent = new GridItem();
			friendContent.content.mode = "1";
			friendContent.content.title = PlaySettings.getPushNewsEpName(context);
			friendContent.content.catId = PlaySettings.getPushNewsCatId(context);
			friendContent.content.isMount = PlaySettings.getPushNewsIsMount(context);
			friendContent.content.pgId = PlaySettings.getPushNewsPgid(context);

			// The PgFragment goes to pushFragment first and the header-less MessageFragment
			// second.
			pgFragment = new PgFragment();
			pgFragment.pageType = friendContent;
			activity.pushFragment(pgFragment);

			messageFragment = new MessageFragment();
			messageFragment.pageType = friendContent;
			messageFragment.setShowHeader(false);

			activity.pushFragment(messageFragment);
		} else if (intent.getAction().equals("openSayhi")) {
			// Chat data is taken from the stored say-hi push: group id and name, the room id as
			// chatId, the user id and name, and both social network fields.
			friendContent = new GridItem();
			friendContent.content.talkingGroupId = PlaySettings.getPushSayHiTalkingGroupId(context);
			friendContent.content.talkingGroupName = PlaySettings.getPushSayHiTalkingGroupName(context);
			friendContent.content.chatId = PlaySettings.getPushSayHiRoomId(context);
			friendContent.content.userId = PlaySettings.getPushSayHiUserId(context);
			friendContent.content.userName = PlaySettings.getPushSayHiUserName(context);
			friendContent.content.socialNetwork = PlaySettings.getPushSayHiSocialNetwork(context);
			friendContent.content.socialNetworkId = PlaySettings.getPushSayHiSocialNetworkId(context);
			// The title falls back to the user name only when the group name is exactly the empty
			// string. A non-empty group name always wins, even when a user name is present.
			if (friendContent.content.talkingGroupName.equals("")) {
				friendContent.content.title = friendContent.content.userName;
			} else {
				friendContent.content.title = friendContent.content.talkingGroupName;
			}
			chatFragment = new ChatFragment();
			chatFragment.pageType = friendContent;

			activity.pushFragment(chatFragment);
		} else if (intent.getAction().equals("openFriendAndSayhi")) {
			// This builds the same chat data and title rule as openSayhi.
			friendContent = new GridItem();
			friendContent.content.talkingGroupId = PlaySettings.getPushSayHiTalkingGroupId(context);
			friendContent.content.talkingGroupName = PlaySettings.getPushSayHiTalkingGroupName(context);
			friendContent.content.chatId = PlaySettings.getPushSayHiRoomId(context);
			friendContent.content.userId = PlaySettings.getPushSayHiUserId(context);
			friendContent.content.userName = PlaySettings.getPushSayHiUserName(context);
			friendContent.content.socialNetwork = PlaySettings.getPushSayHiSocialNetwork(context);
			friendContent.content.socialNetworkId = PlaySettings.getPushSayHiSocialNetworkId(context);

			if (friendContent.content.talkingGroupName.equals("")) {
				friendContent.content.title = friendContent.content.userName;
			} else {
				friendContent.content.title = friendContent.content.talkingGroupName;
			}

			// A FriendListFragment without page data goes to pushFragment first, and then the chat
			// fragment.
			friendListFragment = new FriendListFragment();
			activity.pushFragment(friendListFragment);

			chatFragment = new ChatFragment();
			chatFragment.pageType = friendContent;

			activity.pushFragment(chatFragment);
		}
	}

}
