package com.norvabex.source.login;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.facebook.model.GraphUser;

final class SaveUserCallback implements AsyncRequestListener {
	final FacebookLoginFragment fragment;
	final GraphUser user;

	SaveUserCallback(FacebookLoginFragment fbLoginFragment, GraphUser graphuser) {
		fragment = fbLoginFragment;
		user = graphuser;
	}

	@Override
	public final void onSuccess(AsyncHttpRequest asyncHttpRequest) {
		// A null user means logout, so the stored name and id are cleared.
		if (user == null) {
			fragment.application.setFacebookUserName("");
			fragment.application.setFacebookUsersId("");
		} else {
			fragment.application.setFacebookUserName(user.getName());
			fragment.application.setFacebookUsersId(user.getId());
		}
		// Must be set before sendLoadMessage so that onLoadData updates the drawer image. A
		// failure only closes the loading dialog.
		fragment.pendingLogin = true;
		fragment.sendLoadMessage();
	}

	@Override
	public final void onFailure() {
		fragment.hideLoading();
	}
}
