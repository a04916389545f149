/*
 * Shows a message page as a list with a text input and an optional header, and loads its content
 * with a ForumArticleRequest. onCreateView inflates the layout, builds the adapter, starts the
 * request through onLoadFailed and shows the loading state. onSuccess stores the articles, page
 * name and user name, and onLoadData binds them to the list, title and input hint and then hides
 * loading. The mode field remembers which friend dialog was opened last, so onFriendAction knows
 * whether a confirmed action should open the friend list. Pull-to-refresh re-runs the same request
 * through RefreshListener.
 */
package com.norvabex.source.message;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.MainActivity;
import com.norvabex.source.StringRes;
import com.norvabex.source.ViewIds;
import com.norvabex.source.api.ForumArticleRequest;
import com.norvabex.source.api.UpdateFriendInvite;
import com.norvabex.source.friend.FriendActionDialog;
import com.norvabex.source.friend.FriendActionListener;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.adapter.GridItem;

import java.util.Vector;

import me.maxwin.view.XListView;

public class MessageFragment extends BaseFragment implements FriendActionListener,
        InviteListener {
    private AAGApplication app;
    private FrameLayout headerFrame;
    EditText inputField;
    XListView listView;

    /**
     * onInviteFriend sets this to MODE_INVITE and onInvite sets it to MODE_IDLE; onFriendAction
     * reads it to decide what a confirmed dialog action does.
     */
    private int mode;
    final int MODE_IDLE = 0;
    final int MODE_INVITE = 1;
    final int MODE_RESPOND = 2;

    private LinearLayout inputLayout;
    private ImageView iconView;
    private ImageView headerButton;
    private String friendName = "";
    private TextView titleView;
    private String title = "";
    private boolean showHeader = false;
    /**
     * Stays null until onSuccess runs, and onLoadData passes it to the adapter as it is.
     */
    private Vector messages;

    MessagePageAdapter messageAdapter;

    /**
     * Created when the field is initialised, but attached to the header button only in onLoadData.
     */
    private View.OnClickListener headerClickListener = new TitleClickListener(this);
    public String pgId;



    public MessageFragment() {
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateInputVisibility();
    }

    /**
     * Portrait shows the input row; landscape hides it and closes the keyboard; any other
     * orientation value leaves the visibility unchanged. This needs inputLayout and inputField,
     * which onCreateView assigns.
     */
    private void updateInputVisibility() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            inputLayout.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            inputLayout.setVisibility(View.GONE);


            // hide keybord
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow only hides, so a keyboard that is already hidden stays
            // hidden. It is only called while the input method is active.
            if(imm.isActive())   //如果開啟
            {
                // The keyboard is closed through inputField's window token, so the field must
                // already be attached.
                imm.hideSoftInputFromWindow(inputField.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // contentLayout comes from BaseFragment and is emptied here; this page's own layout is
        // inflated and returned separately.
        contentLayout.removeAllViews();


        // attachToRoot is false because the view is handed back to the framework as the return
        // value.
        RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutIds.message_page, container, false);

        app = (AAGApplication) getActivity().getApplicationContext();


        headerFrame = (FrameLayout)view.findViewById(ViewIds.header_frame);
        listView = (XListView)view.findViewById(ViewIds.list_view);


        messageAdapter = new MessagePageAdapter(getActivity(), this);


        // pageType must be set before the view is created, because pgId and the request parameters
        // are read from it.
        pgId = this.pageType.content.pgId;


        inputLayout = (LinearLayout)view.findViewById(ViewIds.input_layout);
        inputField = (EditText)view.findViewById(ViewIds.input_field);
        titleView = (TextView)view.findViewById(ViewIds.title_text);
        titleView.setGravity(Gravity.CENTER);
        headerButton = (ImageView)view.findViewById(ViewIds.header_button);
        iconView = (ImageView)view.findViewById(ViewIds.icon_image);

        // Only the value set through setShowHeader before this point counts. With the header
        // hidden the title is white; with it shown the title is dark gray.
        if (!showHeader) {
            headerFrame.setVisibility(View.GONE);
            titleView.setTextColor(Color.WHITE);
        } else {
            titleView.setTextColor(Color.DKGRAY);
            headerFrame.setVisibility(View.VISIBLE);
        }

        Button btnSend = (Button)view.findViewById(ViewIds.send_button);
        btnSend.setOnClickListener(new MessagePageSendClickListener(this));


        // Despite its name, onLoadFailed sends the article request with this fragment as listener,
        // so the result comes back to onSuccess or onFailure.
        this.onLoadFailed();
        showLoading();

        return view;

    }

    @Override
    public final void onFailure() {
        // A failed request only removes the loading state; the list keeps whatever it showed
        // before.
        hideLoading();
    }

    @Override
    public final void onInviteFriend(GridItem friend) {
        // mode is set before the dialog opens, so an action confirmed in this dialog takes the
        // invite branch in onFriendAction.
        mode = MODE_INVITE;
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        FriendActionDialog fragment = new FriendActionDialog(MessageFragment.this,  friend, true, true,
                getString(StringRes.INVITE_PREFIX) + friend.content.title + getString(StringRes.INVITE_SUFFIX),
                1);
        fragment.show(fragmentManager.beginTransaction(), "friendDialogFragment_invite");

        // The invite update request is sent as soon as the dialog appears, without waiting for
        // confirmation, and no listener is set on it here.
        UpdateFriendInvite updateFriendInvite = new UpdateFriendInvite(getActivity());



        updateFriendInvite.fillInviteParams(friend.content.socialNetwork, friend.content.socialNetworkId);


        updateFriendInvite.execute();

    }


    @Override
    public final void onFriendAction(GridItem friend, int action) {
        // Only MODE_INVITE acts, by pushing a new FriendListFragment; the cast requires the host
        // activity to be a MainActivity.
        if (mode == MODE_IDLE) {
            // Do nothing.
        } else if (mode == MODE_INVITE) {
            FriendListFragment friendListFragment = new FriendListFragment();
            ((MainActivity) getActivity()).pushFragment(friendListFragment);
        } else if (mode == MODE_RESPOND) {
            // Do nothing.
        }

    }

    @Override
    public final void onLayoutReady() {
    }

    @Override
    public final void onLoadData() {

        // title and friendName hold the values from the last onSuccess, and are empty strings
        // before that.
        titleView.setText(title);
        headerButton.setOnClickListener(headerClickListener);

        updateInputVisibility();


        messageAdapter.setItems(messages);

        listView.setOnTouchListener(touchListener);
        listView.setAdapter(messageAdapter);
        listView.enablePullRefresh();
        listView.setOnRefreshListener(new RefreshListener(this));
        // Ends any refresh or load-more indicator, because the reload has finished at this point.
        listView.stopRefresh();
        listView.stopLoadMore();
        messageAdapter.notifyDataSetChanged();


        inputField.setText("");
        // For a user name X the hint reads "X:"; before any data arrives it is just ":".
        inputField.setHint(friendName + ":");


        hideLoading();
    }

    /**
     * Must be called before onCreateView, because showHeader is read only while the view is being
     * built.
     */
    public final void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public final void onInvite(GridItem friend) {
        // Setting MODE_IDLE makes onFriendAction do nothing for this respond dialog; it uses the
        // same tag as the invite dialog.
        mode = MODE_IDLE;
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        FriendActionDialog fragment = new FriendActionDialog(MessageFragment.this, friend, true, false,
                getString(StringRes.RESPOND_PREFIX) + friend.content.title + getString(StringRes.RESPOND_SUFFIX),
                1);
        fragment.show(fragmentManager.beginTransaction(), "friendDialogFragment_invite");
    }


    @Override
    public final void onLoadFailed() {

        ForumArticleRequest articleRequest = new ForumArticleRequest(getActivity());

        // The catId, isMount, pgId and artId values all come from the page's pageType content.
        articleRequest.setParams(pageType.content.catId, pageType.content.isMount, pageType.content.pgId, pageType.content.artId);

        articleRequest.setListener(this);

        articleRequest.execute();



    }

    @Override
    public final void onSuccess(AsyncHttpRequest asyncHttpRequest) {
        ForumArticleRequest articleRequest = (ForumArticleRequest)asyncHttpRequest;

        // These fields are stored before super.onSuccess runs, so base-class handling already sees
        // the new messages, title and name.
        messages = articleRequest.articles;

        title = articleRequest.pgName;

        friendName = articleRequest.userName;

        super.onSuccess(asyncHttpRequest);


    }
}
