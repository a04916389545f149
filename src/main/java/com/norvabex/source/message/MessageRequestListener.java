/*
 * Request callback for a MessageFragment: a failed request shows the fragment's network error, and
 * a successful one makes the fragment send its article request again through onLoadFailed.
 */
package com.norvabex.source.message;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;

final class MessageRequestListener implements AsyncRequestListener {
    final MessageFragment fragment;

    MessageRequestListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure() {
        fragment.showNetworkError();
    }

    @Override
    public final void onSuccess(AsyncHttpRequest asyncHttpRequest) {
        this.fragment.onLoadFailed();
    }
}
