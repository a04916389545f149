/*
 * Shows the home program list as a grid, with a countdown banner of slides above it in portrait,
 * or beside it over an ad in landscape. onCreateView sizes the grid from the view-mode setting and
 * calls onLoadData. onLoadData builds the banner, attaches an adapter and runs refreshAdapter,
 * which sorts or filters the items and rewrites each item's info label. A rotation rebuilds grid
 * and banner through onConfigurationChanged. The banner's SlideTimer follows the fragment's pause,
 * resume and destroy calls. A tap hands the shown list and position to the application and opens a
 * program page.
 */
package com.norvabex.source.grid;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.lib.GridView.AAGGridView;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.banner.SlideTimer;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.sort.PublishDateComparator;
import com.norvabex.source.sort.RankComparator;
import com.norvabex.source.sort.UpdateDateComparator;
import com.norvabex.source.sort.VoteComparator;
import com.norvabex.source.util.PlaySettings;
import com.alteto.HodoADView;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * 首頁節目列表
 */
public final class GridFragment extends BaseFragment {
	
	/**
	 * Copy of items holding only completed (sort mode 3) or only uncompleted (mode 4) programs; it
	 * stays null until one of those modes is applied.
	 */
	private Vector filteredItems;
	/**
	 * Created in onLoadData and replaced on each rotation; onPause, onResume, onDestroy,
	 * onDestroyView and onConfigurationChanged use it without a null check, so it must exist
	 * before they run.
	 */
	BannerView countdownView;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment; CountdownCallback posts each page change through it.
	 */
	Handler slideHandler = new Handler();
	/**
	 * Full program list; refreshAdapter sorts it in place and may drop its first element, and taps
	 * outside modes 3 and 4 index into it.
	 */
	public Vector items = new Vector();
	/**
	 * Never assigned within this class; each new BannerView is built from it.
	 */
	public Vector bannerItems;
	
	/**
	 * Builds a fresh banner sized for the current orientation and starts the countdown for its
	 * first slide.
	 */
	private void initCountdownView() {		
		// The banner built before, as on each rotation, is dropped: its timer stops first.
		if (countdownView != null) countdownView.timer.stop();
		// 加入上方倒數播放秀
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses half the screen width and the screen height minus 120 dp; e.g. a
			// 1920x1080 screen at density 2 gives 960 by 1080 - 240 = 840 px.
			countdownView = new BannerView(getActivity(), bannerItems, 
					(getResources().getDisplayMetrics().widthPixels / 2),
					getResources().getDisplayMetrics().heightPixels - (60*2)*getResources().getDisplayMetrics().density);
		} else {
			// Portrait uses the full width with a 16:9 height, dividing first: e.g. 1080 px wide
			// gives (1080 / 16) * 9 = 67 * 9 = 603 px.
			countdownView = new BannerView(getActivity(), bannerItems, 
	                   (getResources().getDisplayMetrics().widthPixels ),
	                   (getResources().getDisplayMetrics().widthPixels / 16) * 9);
		}

		countdownView.setLayoutParams(new ViewGroup.LayoutParams(
	              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		countdownView.setPadding(1, 1, 1, 1);

		// 開始倒數計時
		countdownView.timer = new SlideTimer();
		// Each new banner gets its own timer, so the old one's stop call above cannot affect it.
		countdownView.timer.begin();
		// On each timeout, CountdownCallback posts a page change through slideHandler.
		countdownView.timer.setListener(new CountdownCallback(this));
		// 秒
		countdownView.timer.start(countdownView.getDisplayTime() / 1000);
	}

	/**
	 * Replaces the grid view with a new one and sets its width and columns for the current view
	 * mode and orientation. The old adapter's items go into a new adapter, so the sorted or
	 * filtered list stays on screen. The new grid has no header, so in portrait the banner has to
	 * be added again afterwards, as onConfigurationChanged does.
	 */
	@Override
	public void onRetry() {
		gridView = new AAGGridView(getActivity());
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutParams(new ViewGroup.LayoutParams(
	              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// View mode 1 gives one column and mode 0 gives two. The grid takes the full width in
		// portrait and half in landscape, where the banner column fills the other half. Any other
		// mode leaves width and columns unset here.
		if (PlaySettings.getViewModeState(getActivity()) == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(1);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(1);
			}
		} else if (PlaySettings.getViewModeState(getActivity()) == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(2);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(2);
			}
		}
		
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnTouchListener(touchListener);

		// Reusing adapter.items keeps whichever list refreshAdapter last chose, including the
		// filtered copy in modes 3 and 4.
		Vector avItems = adapter.items;
		adapter = new GridAdapter(getActivity(), avItems);

		adapter.setGridView(gridView);

		// A negative selectedPosition means nothing was picked, so no selection is restored.
		if (selectedPosition >= 0) {
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
		adapter.notifyDataSetChanged();

		gridView.setAdapter(adapter);

		// Clears the previous grid out of the container before the new one is added.
		gridContainer.removeAllViews();
		gridContainer.addView(gridView);
	}
	
	/**
	 * 更新顯示grid列表資料
	 */
	@Override
	public void onRefresh() {
		// Unlike onRetry, this keeps the same grid view and only swaps in a new adapter over the
		// current list. Here any orientation other than portrait takes the half-width branch.
		Vector avItems = adapter.items;
		adapter = new GridAdapter(getActivity(), avItems);

		adapter.setGridView(gridView);

		if (PlaySettings.getViewModeState(getActivity()) == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(1);
			} else {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(1);
			}
		} else if (PlaySettings.getViewModeState(getActivity()) == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(2);
			} else {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(2);
			}
		}
		
		gridView.setAdapter(adapter);
		
		if (selectedPosition >= 0) {
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void refreshAdapter() {
		// In modes 3 and 4 the adapter ends up with a separate copy, so items and adapter.items
		// differ from then on.
		super.refreshAdapter();
		// 列表第一項為類型 13 時移除此項
		if (items.size() > 0)
			if (((GridItem)items.elementAt(0)).itemType == 13)
				items.remove(0);
		
		// Modes 0 to 2 sort items in place and show it directly. Modes 3 and 4 show a sorted,
		// filtered copy. Any other value keeps the adapter's current list and labels.
		int sortMode = PlaySettings.getSortState(getActivity());
		
		if (sortMode == 0) {
			// 依更新日期排序
			Collections.sort(items, new UpdateDateComparator());
			
			// updateDate is split on '-' and its second and third parts become month and day; e.g.
			// parts x, 05, 07 show 05月07日. A date with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			for (GridItem param : (Vector<GridItem>) items)
			{
		         String date = param.content.updateDate;
		         String[] s = date.split("-");
		         param.content.infoLabel = "更新日期：";
		         param.content.infoValue = s[1] + "月" + s[2] + "日";
		    }
			
			// The adapter shares the same Vector as items, so later in-place sorts show up in the
			// grid without reassigning.
			adapter.items = items;
		} else if (sortMode == 1) {
			Collections.sort(items, new RankComparator());
			for (GridItem param : (Vector<GridItem>) items)
			{
		         param.content.infoLabel = "觀看人次：";
		         param.content.infoValue = param.content.viewCount + "人觀看";
		    }
			adapter.items = items;
		} else if (sortMode == 2) {
			Collections.sort(items, new VoteComparator());
			for (GridItem param : (Vector<GridItem>) items)
			{
		         param.content.infoLabel = "按讚人次：";
		         param.content.infoValue = param.content.likeCount + "個讚";
		    }
			adapter.items = items;
		} else if (sortMode == 3) {
			for (GridItem param : (Vector<GridItem>) items)
			{
		         param.content.infoLabel = "總集數：";
		         param.content.infoValue = param.content.episodeCount + "集完結";
		    }
			// The clone is shallow: removing entries leaves items whole, while the label changes
			// made above show in both lists.
			filteredItems = (Vector) items.clone();
			Iterator iterator = filteredItems.iterator();
			while (iterator.hasNext()) {
				GridItem item = (GridItem) iterator.next();
				// Only programs whose completed flag is not "0" remain; a null flag throws
				// NullPointerException here.
				if (item.content.completed.equals("0"))
					iterator.remove();
			}
			// Filtering runs before sorting, so only the remaining programs are ordered by publish
			// date.
			Collections.sort(filteredItems, new PublishDateComparator());
			adapter.items = filteredItems;
		} else if (sortMode == 4) {
			for (GridItem param : (Vector<GridItem>) items)
			{
		         param.content.infoLabel = "總集數：";
		         param.content.infoValue = "目前 " + param.content.episodeCount + "集";
		    }
			filteredItems = (Vector) items.clone();
			Iterator iterator = filteredItems.iterator();
			while (iterator.hasNext()) {
			     GridItem item = (GridItem) iterator.next();
			     // The reverse of mode 3: programs whose completed flag is "1" are dropped.
			     if (item.content.completed.equals("1"))
			         iterator.remove();
			}
			Collections.sort(filteredItems, new PublishDateComparator());
			adapter.items = filteredItems;
		}
		// Demo廣告
		if (((MainActivity) getActivity()).application.isAdDemo()) {
			// The demo ad item is added only after the list has been chosen and labelled.
			adapter.addAdItem();
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs once from onCreateView. It builds the banner and places it for the current orientation,
	 * attaches a new adapter over items, then lets refreshAdapter sort and filter before restoring
	 * the selection. Finally it refreshes the banner and hides the loading indicator.
	 */
	@Override
	public void onLoadData() {
		initCountdownView();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    // In portrait the banner becomes the grid's header view.
		    gridView.addHeaderView(countdownView);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape a vertical column half the screen wide holds the banner above an ad. It
			// is inserted at index 0 of rootLayout, ahead of the half-width grid.
			LinearLayout temp = new LinearLayout(getActivity());
			temp.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels/2 ,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			temp.setLayoutParams(lp);
			// 廣告
			HodoADView adView = new HodoADView(getActivity());
            adView.setBannerPositionType(8);
            // With auto refresh off, the single requestAD call below is the only request made
            // here; the banner type is given the column's width in pixels.
            adView.setAutoRefresh(false);
            adView.setListener(new BannerAdListener(this));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels/2;
            adView.setBannerType(4, width);
    		adView.requestAD(((MainActivity) getActivity()).application.getHodoAppId());
    		temp.addView(countdownView);
    		temp.addView(adView);
    		rootLayout.addView(temp,0);
		}
		
		// The adapter starts on the unsorted items; refreshAdapter then picks the sorted or
		// filtered list for it.
		adapter = new GridAdapter(getActivity(), items);
		adapter.setGridView(gridView);
		gridView.setAdapter(adapter);
		refreshAdapter();
		if (selectedPosition >= 0) {
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
		adapter.notifyDataSetChanged();
		
		countdownView.refresh();
		
		hideLoading();
	}
	
	/**
	 * Rebuilds the screen for the new orientation, following the same placement as onLoadData but
	 * with ConfigBannerAdListener for the ad.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//取消原banner位置
		if(countdownView.getParent() !=null){
			((ViewGroup)countdownView.getParent()).removeView(countdownView);
		}
        
		// onRetry must run first because it replaces gridView, and the portrait header has to go
		// on the new grid.
		onRetry();
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// initCountdownView stops the detached banner's timer before replacing it.
			initCountdownView();
			gridView.addHeaderView(countdownView);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout temp = new LinearLayout(getActivity());
			temp.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels/2 ,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			temp.setLayoutParams(lp);
			// 廣告
			HodoADView adView = new HodoADView(getActivity());
			adView.setBannerPositionType(8);
            adView.setAutoRefresh(false);
            adView.setListener(new ConfigBannerAdListener(this));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels/2;
            adView.setBannerType(4, width);
    		adView.requestAD(((MainActivity) getActivity()).application.getHodoAppId());
    		// The new banner is built after the ad request but before it is added to the column,
    		// so it sits above the ad.
    		initCountdownView();
    		temp.addView(countdownView);
    		temp.addView(adView);
			rootLayout.addView(temp,0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loading indicator stays up until onLoadData finishes and hides it.
		showLoading();
		// gridView is sized right after this call, so the base class must have created it by then.
		super.onCreateView(inflater, container, savedInstanceState);
		if (PlaySettings.getViewModeState(getActivity()) == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(1);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(1);
			}
		} else if (PlaySettings.getViewModeState(getActivity()) == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
				gridView.setNumColumns(2);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
				gridView.setNumColumns(2);
			}
		}
		// Sizing happens before onLoadData so the adapter is attached to a grid that already has
		// its columns.
		onLoadData();
		// contentLayout is returned, not the base class's result.
		return contentLayout;
	}
	
	@Override
	public void onDestroy() {
		// Stops the banner's countdown before the base teardown.
		countdownView.timer.stop();
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Releases the banner ad's video, when there is one, before the views are torn down.
		if(countdownView.adView!=null){
			countdownView.adView.releaseVideo();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tap is stored so the selection can be restored and advanced later in onResume.
		selectedPosition = position;
		if (selectedPosition >= 0) {
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
		adapter.notifyDataSetChanged();
		// 轉到節目內頁
		PgFragment pgFragment = new PgFragment();
		int sortMode = PlaySettings.getSortState(getActivity());
		// Picks the list the adapter shows: items outside modes 3 and 4, filteredItems in mode 3
		// and in mode 4 once it exists; e.g. in mode 3 a tap at position 2 opens
		// filteredItems.get(2).
		if (sortMode != 3 && !(sortMode == 4 &&  filteredItems != null)) {
			((MainActivity)getActivity()).application.itemList = items;
			((MainActivity)getActivity()).application.adIndex = position;
			pgFragment.pageType = (GridItem) items.get(position);
		} else {
			((MainActivity)getActivity()).application.itemList = filteredItems;
			((MainActivity)getActivity()).application.adIndex = position;
			pgFragment.pageType = (GridItem) filteredItems.get(position);
		}
		((MainActivity) getActivity()).pushFragment(pgFragment);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		// Returning false leaves long presses unhandled.
		return false;
	}

	@Override
	public void onPause() {
		// Pauses the countdown while the fragment is not in front; onResume resumes it.
		countdownView.timer.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The timer resumes after the base class's onResume has run.
		countdownView.timer.resume();
		
		// When logged in after a program was picked here, the pre-increment advances
		// selectedPosition before use, e.g. 2 becomes 3. That item's page is opened and the new
		// value is kept.
		if (((AAGApplication) getActivity().getApplicationContext()).loggedIn == true && selectedPosition >= 0)
		{
			if (selectedPosition >= 0) {
				gridView.setSelection(++selectedPosition);
				adapter.setSelectedPosition(selectedPosition);
			}
			adapter.notifyDataSetChanged();
			// 轉到節目內頁
			PgFragment pgFragment = new PgFragment();
			int sortMode = PlaySettings.getSortState(getActivity());
			// Same list choice as onItemClick, using the advanced position for both adIndex and
			// the page.
			if (sortMode != 3 && !(sortMode == 4 &&  filteredItems != null)) {
				((MainActivity)getActivity()).application.itemList = items;
				((MainActivity)getActivity()).application.adIndex = selectedPosition;
				pgFragment.pageType = (GridItem) items.get(selectedPosition);
			} else {
				((MainActivity)getActivity()).application.itemList = filteredItems;
				((MainActivity)getActivity()).application.adIndex = selectedPosition;
				pgFragment.pageType = (GridItem) filteredItems.get(selectedPosition);
			}
			((MainActivity) getActivity()).pushFragment(pgFragment);
		}
	}

	
}
