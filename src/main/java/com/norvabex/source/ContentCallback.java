/*
 * Web page listener for ContentFragment: closing the page asks the hosting MainActivity to close
 * the content, and the more action does nothing.
 */
package com.norvabex.source;

import com.norvabex.lib.webview.WebPageEventListener;

final class ContentCallback implements WebPageEventListener {
	final ContentFragment fragment;

	ContentCallback(ContentFragment contentFragment) {
		fragment = contentFragment;
	}

	@Override
	public final void onClose() {
		((MainActivity) fragment.getActivity()).closeContent();
	}

	@Override
	public final void onMore() {
	}
}
