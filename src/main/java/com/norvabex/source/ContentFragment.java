/*
 * Shows a web page in place of the grid. It builds BaseFragment's layout, clears the content
 * layout, and adds a WebPageContainer whose close event reaches MainActivity through
 * ContentCallback.
 */
package com.norvabex.source;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.norvabex.lib.webview.WebPageContainer;

public final class ContentFragment extends BaseFragment {

	private WebPageContainer contentView;
	public boolean enabled = false;

	public ContentFragment() {
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (contentView != null) {
			contentView.refresh();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is built first so contentLayout exists; removing its children drops the
		// grid tree and leaves only the web page.
		super.onCreateView(inflater, container, savedInstanceState);
		((MainActivity) getActivity()).hideProgress();
		contentLayout.removeAllViews();
		contentView = new WebPageContainer(getActivity(), enabled);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		contentView.setListener(new ContentCallback(this));
		contentLayout.addView(contentView);
		return contentLayout;
	}

	/**
	 * Shows the activity's progress again before the base class clears the grid's container.
	 */
	@Override
	public final void onDestroyView() {
		((MainActivity) getActivity()).showProgress();
		super.onDestroyView();
	}

	/**
	 * Reloads pageType's URL on every resume, so pageType must be set before the fragment is
	 * shown.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (contentView != null) {
			contentView.loadUrl(pageType.content.url);
		}
	}

}
