package com.norvabex.source.friend;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.StringRes;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.FriendQueryRequest;
import com.norvabex.source.api.FriendRequest;
import com.norvabex.source.api.UpdateFriendInvite;
import com.norvabex.source.api.UpdateFriendStatus;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.util.ResourceUtil;

import java.util.Vector;

public class FriendListFragment extends BaseFragment implements FriendActionListener, SearchListener {

    private boolean loaded = false;
    private FriendSearchDialog searchDialog;
    private FragmentTransaction transaction;
    private Vector friendList;
    private boolean awaitingInvite = false;
    private boolean awaitingSearch = false;
    private FriendQueryRequest searchRequest;
    private boolean awaitingSelect = false;

    @Override
    public void onConfigurationChanged(final Configuration newConfig){

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    private void loadFriends() {

        final FriendRequest request = new FriendRequest(getActivity());
        request.addParam("app_id", request.application.getAppId());
        request.addParam("user_id", "" + request.application.getAppUserId());
        request.addParam("os", "android");
        request.addParam("app_ver", request.application.getAppVersion());
        request.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
        request.addParam("mobileType", android.os.Build.MODEL);
        request.addParam("token", request.application.getToken());
        request.setListener(this);
        request.execute();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        loadFriends();
        showLoading();
        return contentLayout;

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        selectedPosition = position;

        if (selectedPosition >= 0) {
            gridView.setSelection(selectedPosition);
            adapter.setSelectedPosition(selectedPosition);
        }

        adapter.notifyDataSetChanged();

        if (needsRefresh) {
            needsRefresh = false;
        } else {

            switch (((GridItem) friendList.get(position)).content.friendState) {

                case 1:

                {

                    final GridItem chat         = (GridItem) friendList.get(position);
                    final BaseFragment fragment = new ChatFragment();
                    final MainActivity activity = (MainActivity) getActivity();
                    fragment.pageType = chat;
                    activity.pushFragment(fragment);

                }

                break;

                case 2: {

                    final GridItem friend = (GridItem) friendList.get(position);
                    final FriendActionDialog dialog = new FriendActionDialog(this, friend, false, false, getString(StringRes.invitePending), 0);
                    transaction = getActivity().getFragmentManager().beginTransaction();
                    dialog.show(transaction, "friendDialogFragment_invited");

                }

                break;

                case 3: {

                    final GridItem friend = (GridItem) friendList.get(position);
                    final FriendActionDialog dialog = new FriendActionDialog(this, friend, true, false, friend.content.title + getString(StringRes.inviteReceivedSuffix), 1);
                    transaction = getActivity().getFragmentManager().beginTransaction();
                    dialog.show(transaction, "friendDialogFragment_invited");

                }

                break;

                case 4: {

                    final GridItem friend = (GridItem) friendList.get(position);
                    final FriendSearchDialog searchDialog = new FriendSearchDialog(friend, this);
                    transaction = getActivity().getFragmentManager().beginTransaction();
                    searchDialog.show(transaction, "friendDialogFragment_search");

                }

                break;

                default:

                    break;

            }

        }

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        needsRefresh = true;
        final GridItem friend = (GridItem) friendList.get(position);
        final FriendActionDialog dialog = new FriendActionDialog(this, friend, true, false, getString(StringRes.removeConfirmPrefix) + friend.content.title + "?", 2);
        transaction = getActivity().getFragmentManager().beginTransaction();
        dialog.show(transaction, "friendDialogFragment_invite");

        return false;

    }

    @Override
    public void onFailure() {
        awaitingInvite = false;
        awaitingSearch = false;
        awaitingSelect = false;
        hideLoading();
    }

    @Override
    public void onSuccess(final AsyncHttpRequest request) {

        if (request.getClass() == FriendRequest.class) {
            friendList = ((FriendRequest) request).friends;
        }

        super.onSuccess(request);

    }

    @Override
    public void onInviteFriend(final GridItem friend) {

        showLoading();

        awaitingInvite = true;
        final UpdateFriendStatus request = new UpdateFriendStatus(getActivity());
        request.setListener(this);
        request.fillStatusParams(friend.content.talkingGroupId, friend.content.userId, 1);
        request.execute();

        final FriendActionDialog dialog = new FriendActionDialog(this, friend, false, false, friend.content.title + getString(StringRes.friendAddedSuffix), 0);
        transaction = getActivity().getFragmentManager().beginTransaction();
        dialog.show(transaction, "friendDialogFragment_invite");

    }

    @Override
    public void onFriendAction(final GridItem friend, final int action) {

        showLoading();
        awaitingInvite = true;
        final UpdateFriendStatus request = new UpdateFriendStatus(getActivity());
        request.setListener(this);
        request.fillStatusParams(friend.content.talkingGroupId, friend.content.userId, 0);
        request.execute();

        String message = "";
        switch (action) {

            case 1:
                message = getString(StringRes.declinePrefix) + friend.content.title + getString(StringRes.declineSuffix);

                break;

            case 2:

                message = getString(StringRes.removedPrefix) + friend.content.title;

                break;

            default:

                break;

        }

        final FriendActionDialog dialog = new FriendActionDialog(this, friend, false, false, message, 0);
        transaction = getActivity().getFragmentManager().beginTransaction();
        dialog.show(transaction, "friendDialogFragment_invite");

    }

    @Override
    public void onSearch(final String query, final FriendSearchDialog searchDialog) {

        showLoading();

        awaitingSearch      = true;
        this.searchDialog   = searchDialog;
        searchRequest       = new FriendQueryRequest(getActivity());
        searchRequest.setListener(this);
        searchRequest.addParam("app_id", searchRequest.application.getAppId());
        searchRequest.addParam("user_id", "" + searchRequest.application.getAppUserId());
        searchRequest.addParam("os", "android");
        searchRequest.addParam("app_ver", searchRequest.application.getAppVersion());
        searchRequest.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
        searchRequest.addParam("mobileType", android.os.Build.MODEL);
        searchRequest.addParam("token", searchRequest.application.getToken());
        searchRequest.addParam("query_data", query);
        searchRequest.execute();

    }

    @Override
    public void onResultSelected(final Vector resultSearchList, final int position) {

        showLoading();

        awaitingSelect = true;

        final GridItem friend = (GridItem) resultSearchList.get(position);

        final UpdateFriendInvite request = new UpdateFriendInvite(getActivity());
        request.setListener(this);
        request.fillInviteParams(friend.content.socialNetwork, friend.content.socialNetworkId);
        request.execute();

        final FriendActionDialog dialog = new FriendActionDialog(this, friend, false, false, getString(StringRes.inviteSent), 0);
        transaction = getActivity().getFragmentManager().beginTransaction();
        dialog.show(transaction, "friendDialogFragment_invite");

    }

    @Override
    public void onLoadFailed() {

        super.onLoadFailed();
        loadFriends();

    }

    @Override
    public void onLoadData() {

        if (awaitingInvite || awaitingSelect) {

            awaitingInvite = false;
            awaitingSelect = false;
            onLoadFailed();

        } else if (awaitingSearch) {

            awaitingSearch = false;

            if (searchRequest.friends != null) {

                searchDialog.showResults(searchRequest.friends);

            }

            hideLoading();

        } else {

            adapter = new GridAdapter(getActivity(), friendList);
            adapter.enableSquareItems();
            adapter.setGridView(gridView);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                gridView.setNumColumns(3);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                gridView.setNumColumns(6);

            }

            if (friendList != null && friendList.size() > 0 && ((GridItem) friendList.get(0)).itemType == 3) {

                // the "add friend" tile is already first in the list

            } else {

                final GridItem item = new GridItem();
                item.itemType       = 3;
                item.content.friendState = 4;
                item.content.category    = "6";
                item.content.imageResId      = ResourceUtil.getDrawableId(getActivity(), "friend_add");
                item.content.backgroundResId = ResourceUtil.getDrawableId(getActivity(), "friend_boarder");

                friendList.add(0, item);

            }

            gridView.setAdapter(adapter);

            if (selectedPosition >= 0) {

                gridView.setSelection(selectedPosition);
                adapter.setSelectedPosition(selectedPosition);

            }

            adapter.notifyDataSetChanged();
            gridView.invalidate();
            hideLoading();

        }

    }
}
