/*
 * Lists the records kept in RecordStore in the base grid, with a grey empty-state text and a
 * long-press hint. Records are read synchronously into records. onLoadFailed rereads them and
 * hands the new Vector to the existing adapter, which DeleteClickListener relies on to refresh
 * after a delete. A tap opens the record in a PgFragment or ArticleDetailFragment, and a long
 * press asks whether to delete it.
 */
package com.norvabex.source.history;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;

import java.util.Vector;

public final class HistoryFragment extends BaseFragment {

	/**
	 * Replaced on each load; click positions index into it, so it must match the adapter's items.
	 */
	private Vector records;
	private TextView emptyView;
	private TextView hintView;
	
	private void loadRecords() {
		RecordStore store = new RecordStore(getActivity());
		store.open();
		records = store.queryAll();
		store.close();
	}
	
	private void updateEmptyView() {
		// Needs records loaded first; the empty text shows only when there are none.
		if(records.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onFailure() {}
	
	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		super.onSuccess(request);
	}
	
	@Override
	public final void onRefresh() {
		adapter = new GridAdapter(getActivity(), records);
		adapter.setGridView(gridView);
		// View mode 1 uses 1 column in portrait and 2 in landscape, mode 0 uses 2 and 4; any other
		// value leaves the column count unchanged.
		if(PlaySettings.getViewModeState(getActivity()) == 1) {
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.setNumColumns(1);
			} else {
				gridView.setNumColumns(2);
			}
		} else if(PlaySettings.getViewModeState(getActivity()) == 0) {
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.setNumColumns(2);
			} else {
				gridView.setNumColumns(4);
			}
		}
		gridView.setAdapter(adapter);
	}
	
	@Override
	public final void onLoadFailed() {
		// Reused as the reload path, for example after a delete.
		showLoading();
		loadRecords();
		updateEmptyView();
		// Swaps the adapter's items instead of building a new adapter, so the grid keeps the
		// adapter it already has.
		adapter.items = records;
		adapter.notifyDataSetChanged();
		gridView.invalidate();
		hideLoading();
	}
	
	@Override
	public final void onLoadData() {
		hideLoading();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showLoading();
		super.onCreateView(inflater, container, savedInstanceState);
		adapter = new GridAdapter(getActivity(), records);
		emptyView = new TextView(getActivity());
		emptyView.setTextColor(Color.GRAY);
		emptyView.setText("目前沒有歷史記錄喔！");
		gridContainer.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hintView = new TextView(getActivity());
		hintView.setTextColor(Color.GRAY);
		hintView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		hintView.setText(">>長按即可刪除歷史紀錄<<");
		// The hint fills the container, so its text sits at the bottom centre.
		gridContainer.addView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadRecords();
		updateEmptyView();
		gridView.setBackgroundColor(Color.WHITE);
		// Only a non-empty list gets a new adapter attached to gridView here.
		if(records.size() != 0) {
			adapter = new GridAdapter(getActivity(), records);
			adapter.setGridView(gridView);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			gridView.invalidate();
		}
		hideLoading();
		return contentLayout;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// A set needsRefresh makes this click only clear the flag and not open the item.
		if(needsRefresh) {
			needsRefresh = false;
		} else {
			final MainActivity activity = (MainActivity)getActivity();
			// The click position indexes records directly.
			GridItem item = (GridItem) records.get(position);
			// Mode "1" opens a PgFragment. Every other mode opens an article detail.
			if(item.content.mode.equals("1")) {
				PgFragment targetView = new PgFragment();
				targetView.pageType = item;
				activity.pushFragment(targetView);
			} else {
				ArticleDetailFragment targetView = new ArticleDetailFragment();
				targetView.pageType = item;
				activity.pushFragment(targetView);
			}
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		final GridItem item = (GridItem) records.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("確認刪除記錄？");
		builder.setPositiveButton("確認", new DeleteClickListener(this, item));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
		// Returning true consumes the long press.
		return true;
	}
	
}
