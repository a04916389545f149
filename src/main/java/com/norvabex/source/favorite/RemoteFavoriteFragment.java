/*
 * Shows a user's server-side favorites in a grid and opens a message screen for a tapped entry.
 * onCreateView shows the loading indicator and sends a ForumBlogRequest with this fragment as
 * listener. onSuccess stores the returned items before handing off to the base class, and
 * onLoadData binds them to a new adapter and hides the indicator. onLoadFailed retries by sending
 * the request again.
 */
package com.norvabex.source.favorite;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.ForumBlogRequest;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.util.PlaySettings;

import java.util.Vector;

public final class RemoteFavoriteFragment extends BaseFragment
{
  /**
   * Null until the first ForumBlogRequest succeeds; grid positions index into it.
   */
  private Vector favorites;

  /**
   * Builds the request from application identity and device details, including the SDK level as a
   * string and the device model. It then sends the request, and results come back through this
   * fragment's listener callbacks.
   */
  private void loadFavorites()
  {
    ForumBlogRequest localForumBlogRequest = new ForumBlogRequest(getActivity());
    localForumBlogRequest.addParam("app_id", localForumBlogRequest.application.getAppId());
    localForumBlogRequest.addParam("user_id", localForumBlogRequest.application.getAppUserId());
    localForumBlogRequest.addParam("os", "android");
    localForumBlogRequest.addParam("app_ver", localForumBlogRequest.application.getAppVersion());
    localForumBlogRequest.addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
    localForumBlogRequest.addParam("mobileType", Build.MODEL);
    localForumBlogRequest.addParam("token", localForumBlogRequest.application.getToken());
    localForumBlogRequest.setListener(this);
    localForumBlogRequest.execute();
  }

  @Override
  public final void onFailure()
  {
    // A failed request only removes the loading indicator; the grid keeps whatever it showed
    // before.
    hideLoading();
  }

  @Override
  public final void onSuccess(AsyncHttpRequest paramAsyncHttpRequest)
  {
    // The exact class is compared, so a subclass of ForumBlogRequest would not update favorites.
    // The base handling runs after favorites is set.
    if (paramAsyncHttpRequest.getClass() == ForumBlogRequest.class)
      this.favorites = ((ForumBlogRequest)paramAsyncHttpRequest).items;
    super.onSuccess(paramAsyncHttpRequest);
  }

  @Override
  public final void onRefresh()
  {
    this.adapter = new GridAdapter(getActivity(), this.favorites);
    this.adapter.setGridView(this.gridView);
    // column count depends on the view mode and the orientation
    if (PlaySettings.getViewModeState(getActivity()) == 1)
    {
      // Mode 1 gives one or two columns and mode 0 gives two or four, depending on whether
      // orientation is 1.
      if (getResources().getConfiguration().orientation == 1)
        this.gridView.setNumColumns(1);
      else
        this.gridView.setNumColumns(2);
    }
    else if (PlaySettings.getViewModeState(getActivity()) == 0)
    {
      if (getResources().getConfiguration().orientation == 1)
        this.gridView.setNumColumns(2);
      else
        this.gridView.setNumColumns(4);
    }
    this.gridView.setAdapter(this.adapter);
    if (this.selectedPosition >= 0)
      this.gridView.setSelection(this.selectedPosition);
  }

  @Override
  public final void onLoadFailed()
  {
    // Base handling runs first, then the same request is rebuilt and resent.
    super.onLoadFailed();
    loadFavorites();
  }

  @Override
  public final void onLayoutReady()
  {
  }

  @Override
  public final void onLoadData()
  {
    // The response may arrive after the fragment has left its activity. In that case no adapter is
    // built, but the loading indicator is still hidden.
    if (getActivity() != null)
    {
      this.adapter = new GridAdapter(getActivity(), this.favorites);
      this.adapter.setGridView(this.gridView);
      this.gridView.setAdapter(this.adapter);
      if (this.selectedPosition >= 0)
      {
        this.gridView.setSelection(this.selectedPosition);
        this.adapter.setSelectedPosition(this.selectedPosition);
      }
      this.adapter.notifyDataSetChanged();
      this.gridView.invalidate();
    }
    hideLoading();
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    showLoading();
    // The request only starts here. Favorites stays null until onSuccess, so the grid has no data
    // when this view is returned.
    loadFavorites();
    return this.contentLayout;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.selectedPosition = paramInt;
    if (this.selectedPosition >= 0)
    {
      this.gridView.setSelection(this.selectedPosition);
      this.adapter.setSelectedPosition(this.selectedPosition);
    }
    this.adapter.notifyDataSetChanged();
    GridItem localGridItem = (GridItem)this.favorites.get(paramInt);
    MessageFragment localMessageFragment = new MessageFragment();
    localMessageFragment.pageType = localGridItem;
    localMessageFragment.setShowHeader(true);
    ((MainActivity)getActivity()).pushFragment(localMessageFragment);
  }
}
