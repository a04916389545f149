/*
 * Shows favorites kept in the local FavoriteStore as a grid, opens an entry on tap and offers
 * deletion on long press. onCreateView reads the store once and attaches an adapter only when
 * records exist. onLoadFailed serves as the reload path: it re-reads the store and swaps the
 * adapter's items, and DeleteConfirmListener calls it after each delete. Each store access opens
 * the store, makes one call and closes it.
 */
package com.norvabex.source.favorite;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;

import java.util.Vector;

public final class LocalFavoriteFragment extends BaseFragment
{
  /**
   * Holds the current favorites as returned by FavoriteStore.queryAll. Each loadRecords replaces
   * it wholesale, and the click handlers index it by grid position.
   */
  private Vector records;
  private TextView emptyText;
  private TextView hintText;

  /**
   * Shows the empty-state text only when records has no entries. Records must already be loaded,
   * because a null Vector would throw here.
   */
  private void updateEmptyView()
  {
    if (this.records.size() > 0)
    {
      this.emptyText.setVisibility(View.GONE);
      return;
    }
    this.emptyText.setVisibility(View.VISIBLE);
  }

  private void loadRecords()
  {
    FavoriteStore localFavoriteStore = new FavoriteStore(getActivity());
    localFavoriteStore.open();
    this.records = localFavoriteStore.queryAll();
    localFavoriteStore.close();
  }

  @Override
  public final void onFailure()
  {
  }

  @Override
  public final void onSuccess(AsyncHttpRequest paramAsyncHttpRequest)
  {
    super.onSuccess(paramAsyncHttpRequest);
  }

  @Override
  public final void onRefresh()
  {
    this.adapter = new GridAdapter(getActivity(), this.records);
    this.adapter.setGridView(this.gridView);
    // column count depends on the view mode and the orientation
    if (PlaySettings.getViewModeState(getActivity()) == 1)
    {
      // Example: view mode 1 gives one column when orientation is 1 and two otherwise. View mode 0
      // gives two or four. Any other mode keeps the grid's current column count.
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
    showLoading();
    loadRecords();
    updateEmptyView();
    // The existing adapter is reused and pointed at the fresh Vector, then notified, instead of
    // being rebuilt as onRefresh does.
    this.adapter.items = this.records;
    this.adapter.notifyDataSetChanged();
    this.gridView.invalidate();
    hideLoading();
  }

  @Override
  public final void onLoadData()
  {
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    showLoading();
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    this.adapter = new GridAdapter(getActivity(), this.records);
    this.emptyText = new TextView(getActivity());
    this.emptyText.setTextColor(Color.GRAY);
    this.emptyText.setText("目前沒有最愛記錄喔！");
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the empty-state text spans the container's
    // width at its own height.
    this.gridContainer.addView(this.emptyText, new ViewGroup.LayoutParams(-1, -2));
    this.hintText = new TextView(getActivity());
    this.hintText.setTextColor(Color.GRAY);
    this.hintText.setGravity(81);
    this.hintText.setText(">>長按即可刪除最愛紀錄<<");
    this.gridContainer.addView(this.hintText, new ViewGroup.LayoutParams(-1, -1));
    loadRecords();
    updateEmptyView();
    this.gridView.setBackgroundColor(-1);
    // With no records, the grid gets no adapter here, so only the empty-state text shows.
    if (this.records.size() != 0)
    {
      this.adapter = new GridAdapter(getActivity(), this.records);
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
    return this.contentLayout;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // a set needsRefresh swallows this click
    if (this.needsRefresh)
    {
      this.needsRefresh = false;
    }
    else
    {
      MainActivity localMainActivity = (MainActivity)getActivity();
      // The tap position indexes records directly, so the grid must show records in the same
      // order. A content mode of "1" opens a PgFragment and any other value an
      // ArticleDetailFragment; a null mode would throw NullPointerException.
      GridItem localGridItem = (GridItem)this.records.get(paramInt);
      if (localGridItem.content.mode.equals("1"))
      {
        PgFragment localPgFragment = new PgFragment();
        localPgFragment.pageType = localGridItem;
        localMainActivity.pushFragment(localPgFragment);
      }
      else
      {
        ArticleDetailFragment localArticleDetailFragment = new ArticleDetailFragment();
        localArticleDetailFragment.pageType = localGridItem;
        localMainActivity.pushFragment(localArticleDetailFragment);
      }
    }
  }

  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The long-pressed item is highlighted first, so the highlighted cell marks which favorite the
    // prompt refers to.
    this.selectedPosition = paramInt;
    if (this.selectedPosition >= 0)
    {
      this.gridView.setSelection(this.selectedPosition);
      this.adapter.setSelectedPosition(this.selectedPosition);
    }
    this.adapter.notifyDataSetChanged();
    GridItem localGridItem = (GridItem)this.records.get(paramInt);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    localBuilder.setMessage("確認刪除記錄？");
    // Confirm deletes through DeleteConfirmListener, which then reloads this fragment. Cancel does
    // nothing beyond closing the dialog.
    localBuilder.setPositiveButton("確認", new DeleteConfirmListener(this, localGridItem));
    localBuilder.setNegativeButton("取消", new DeleteCancelListener(this));
    localBuilder.create().show();
    // Returning true marks the long press as consumed.
    return true;
  }
}
