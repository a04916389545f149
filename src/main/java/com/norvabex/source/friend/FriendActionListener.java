package com.norvabex.source.friend;

import com.norvabex.source.adapter.GridItem;

public interface FriendActionListener {

    void onInviteFriend(GridItem friend);
    void onFriendAction(GridItem friend, int action);

}
