/*
 * Pull-to-refresh handler for the message list that re-sends the fragment's article request
 * through onLoadFailed.
 */
package com.norvabex.source.message;

final class RefreshListener implements me.maxwin.view.XListView.OnRefreshListener {
    final MessageFragment fragment;

    RefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.onLoadFailed();
    }
}
