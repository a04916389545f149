package com.norvabex.source.friend;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.source.BaseFragment;
import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.util.ProfileImageLoader;

@SuppressLint("ValidFragment")
public final class FriendActionDialog extends DialogFragment {

    private BaseFragment host;
    private View rootView;

    GridItem friend;
    FriendActionListener listener;
    private int mode;

    private TextView messageView;
    private LinearLayout buttonBar;
    private ImageView avatarView;
    private ImageView primaryButton, secondaryButton;
    private Boolean hideActionButton = false;

    private boolean showButtons;
    private String message;
    int actionType;

    public FriendActionDialog(final BaseFragment host, final GridItem friend, final Boolean showButtons, final boolean hideActionButton, final String message, final int actionType) {
        this.host = host;
        this.friend = friend;
        this.mode = 1;
        this.showButtons = showButtons;
        this.hideActionButton = hideActionButton;
        this.message = message;
        this.actionType = actionType;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.friendDialog, container, true);
        listener = (FriendActionListener) host;

        buttonBar = ((LinearLayout)rootView.findViewById(ViewIds.buttonBar));
        avatarView = (ImageView)rootView.findViewById(ViewIds.avatar);
        primaryButton = (ImageView) rootView.findViewById(ViewIds.confirmButton);
        primaryButton.setOnClickListener(clickListener);
        secondaryButton = (ImageView)rootView.findViewById(ViewIds.cancelButton);
        secondaryButton.setOnClickListener(clickListener);
        messageView = (TextView)rootView.findViewById(ViewIds.messageText);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        switch (mode) {
            case 1:

                ProfileImageLoader.showProfileImage(friend, avatarView, getActivity());
                break;

            case 0:
                avatarView.setBackgroundResource(BubbleDrawables.avatarFrame);
                avatarView.setImageResource(BubbleDrawables.avatarPlaceholder);
                break;

            default:
                avatarView.setBackgroundResource(BubbleDrawables.avatarFrame);
                avatarView.setImageResource(BubbleDrawables.defaultAvatar);
                break;
        }

        messageView.setText(message);

        if (showButtons) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.GONE);
        }

        if (hideActionButton) {
            primaryButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    View.OnClickListener clickListener = new FriendActionClickListener(this);

}
