/*
 * Shows a Facebook login or logout button with the linked profile picture, and keeps the app's
 * stored Facebook id, MainActivity's fbImageView and the stored nickname up to date. When the view
 * is built it sends a user-info request with this fragment as listener, and onLoadData then paints
 * the screen from the application's stored id. A login click opens a Facebook session whose status
 * callback fetches the current user and passes it to saveUserInfo; a logout click passes null
 * instead. SaveUserCallback stores the result, sets pendingLogin and asks for a reload, so
 * onLoadData also refreshes fbImageView.
 */
package com.norvabex.source.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.MainActivity;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.RequestUserInfo;
import com.norvabex.source.api.UserInfoUpdateRequest;
import com.norvabex.source.util.ProfileImageLoader;
import com.norvabex.source.util.ResourceUtil;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class FacebookLoginFragment extends BaseFragment {

	private Button loginButton;
	/**
	 * Set by SaveUserCallback after a saved login or logout. While it is true, the next onLoadData
	 * also updates MainActivity's fbImageView and then clears the flag.
	 */
	boolean pendingLogin = false;
	private View rootView;
	/**
	 * Package-private so LoginClickListener and SaveUserCallback can read and write the stored
	 * Facebook id and name through it. It is assigned in onCreateView.
	 */
	AAGApplication application;
	private ProfilePictureView profilePictureView;
	private RequestUserInfo apiRequest;
	/**
	 * Passed to the session open request on a login click. The list starts empty.
	 */
	List permissions = new ArrayList();

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A missing package or a missing digest algorithm is caught and ignored, so neither
		// failure stops onCreate.
		try {
			// feeds each signing certificate to a SHA digest
			Signature asignature[] = getActivity().getPackageManager()
					.getPackageInfo("com.norvabex.source",
							PackageManager.GET_SIGNATURES).signatures;
			int i = asignature.length;
			int j = 0;
			while (j < i) {
				Signature signature = asignature[j];
				MessageDigest messagedigest = MessageDigest.getInstance("SHA");
				messagedigest.update(signature.toByteArray());
				j++;
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
		} catch (NoSuchAlgorithmException nosuchalgorithmexception) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		showLoading();
		super.onCreateView(layoutinflater, viewgroup, bundle);
		// Clears the inherited content layout so that rebuilding the view leaves only this
		// screen's root inside it.
		contentLayout.removeAllViews();
		// With a null parent the attach flag has no effect and the inflated view itself is
		// returned. It is added to contentLayout at the end of this method.
		rootView = layoutinflater.inflate(LayoutIds.facebookLogin, null, true);
		application = (AAGApplication) getActivity().getApplicationContext();

		((LinearLayout) rootView.findViewById(ViewIds.touchLayout)).setOnTouchListener(touchListener);

		loginButton = (Button) rootView.findViewById(ViewIds.loginButton);
		profilePictureView = (ProfilePictureView) rootView.findViewById(ViewIds.profilePicture);
		// The listener reads this fragment's application and permissions, and on logout it calls
		// back into saveUserInfo.
		loginButton.setOnClickListener(new LoginClickListener(this));

		apiRequest = new RequestUserInfo(getActivity());
		apiRequest.setListener(this);
		apiRequest.addParam("app_id", apiRequest.application.getAppId());
		// Concatenating with an empty string passes the user id to addParam as text.
		apiRequest.addParam("user_id", "" + apiRequest.application.getAppUserId());
		apiRequest.addParam("os", "android");
		apiRequest.addParam("app_ver", apiRequest.application.getAppVersion());
		// The SDK level is sent as a decimal string, such as "19" on an API 19 device.
		apiRequest.addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
		apiRequest.addParam("mobileType", Build.MODEL);
		apiRequest.addParam("token", apiRequest.application.getToken());
		// This fragment receives the response as listener. hideLoading is called in onLoadData
		// or onFailure, so the loading indicator stays until then.
		apiRequest.execute();
		showLoading();
		contentLayout.addView(rootView);
		return contentLayout;
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Hands the Facebook login activity's result to the session that LoginClickListener made
		// active, so it can finish opening and call SessionStatusCallback.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, intent);
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
		return false;
	}

	@Override
	public final void onLoadData() {
		// An empty stored id means no Facebook account is linked. The two branches set different
		// button labels and profile ids.
		if (application.getFacebookUsersId().length() <= 0) {
			profilePictureView.setProfileId("");
			loginButton.setText("\u767B\u5165Facebook");
			// The fbImageView is reset to the drawer_fb_login drawable only after a saved logout;
			// a plain reload leaves it as it is.
			if (pendingLogin)
				((MainActivity) getActivity()).fbImageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "drawer_fb_login"));
		} else {
			profilePictureView.setProfileId(application.getFacebookUsersId());
			loginButton.setText("\u767B\u51FAFacebook");
			// The item carries the Facebook id in content.socialNetworkId, the field
			// ProfileImageLoader reads to choose between the placeholder and the Graph picture.
			GridItem griditem = new GridItem();
			griditem.itemType = 14;
			griditem.content.socialNetworkId = application.getFacebookUsersId();
			// Only on a login that has just been saved does this set MainActivity's fbLoggedIn to
			// true and load the profile picture into fbImageView.
			if (pendingLogin) {
				((MainActivity) getActivity()).fbLoggedIn = true;
				ProfileImageLoader.showProfileImage(griditem, ((MainActivity) getActivity()).fbImageView, getActivity());
			}
		}
		// apiRequest is assigned in onCreateView, so this branch runs once the view exists and its
		// reply has given a user_info. It copies the nickname and whether it may be changed.
		if (apiRequest != null && apiRequest.userInfo != null) {
			application.setNickName(apiRequest.userInfo.content.nickName);
			application.setNickNameCanUpdate((apiRequest.userInfo.content.nickNameCanUpdate));
		}

		// The flag is cleared only after both branches have read it, so one save refreshes
		// fbImageView once. The image is then made round whichever branch ran.
		if (pendingLogin) {
			pendingLogin = false;
			MainActivity.makeRound(((MainActivity) getActivity()).fbImageView);
		}
		// Closes the loading indicator shown by onCreateView or by saveUserInfo.
		hideLoading();
	}

	@Override
	public final void onFailure() {
		hideLoading();
	}

	@Override
	public final void onSuccess(AsyncHttpRequest asyncHttpRequest) {
		super.onSuccess(asyncHttpRequest);
	}

	/**
	 * A null user means logout: an empty name and id are sent, and SaveUserCallback, which keeps
	 * the same null user, clears the stored values on success. Otherwise the Facebook name and id
	 * are sent and stored.
	 */
	void saveUserInfo(GraphUser graphuser) {
		UserInfoUpdateRequest userinfoupdaterequest = new UserInfoUpdateRequest(getActivity());
		userinfoupdaterequest.setListener(new SaveUserCallback(this, graphuser));
		if (graphuser == null) {
			userinfoupdaterequest.setUserInfoParams(getActivity(), "", "");
		} else {
			userinfoupdaterequest.setUserInfoParams(getActivity(), graphuser.getName(), graphuser.getId());
		}
		userinfoupdaterequest.execute();
		// The indicator is closed by SaveUserCallback.onFailure or by the onLoadData that follows
		// a success.
		showLoading();
	}

}
