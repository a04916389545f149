/*
 * Builds the home grid on top of BaseFragment: onCreateView sizes gridView for the saved view mode
 * and orientation, then onLoadData creates the banner, attaches it as the grid header in portrait
 * or in a column placed first in rootLayout with an ad view in landscape, and sets a GridAdapter
 * over items. Rotations go through onConfigurationChanged, which detaches the banner, rebuilds the
 * grid in onRetry and attaches a new banner. The banner's SlideTimer follows the fragment: paused
 * in onPause, resumed in onResume and stopped in onDestroy. Item taps push a fragment chosen by
 * the item's mode.
 */
package com.norvabex.source.normal;

import android.content.res.Configuration;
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
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.banner.SlideTimer;
import com.norvabex.source.detail.ArticleListFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;
import com.alteto.HodoADView;

import java.util.Vector;

/**
 * Shows items with a sliding banner: a header above the grid in portrait, a half-width column
 * beside it in landscape.
 */
public final class DefaultGridFragment extends BaseFragment
{
	/**
	 * Feeds every BannerView built here and is handed on, as the same Vector, to article list
	 * fragments opened from the grid.
	 */
	public Vector bannerItems;
	Handler slideHandler;
	BannerView bannerView;
	/**
	 * Must be set before onCreateView runs, since onLoadData gives this Vector to GridAdapter and
	 * refreshAdapter reads its size.
	 */
	public Vector items;
	
	/**
	 * Landscape banner is half the screen width and the screen height minus 120 dp. Portrait is
	 * full width at 16:9, e.g. 1080/16*9 = 603.
	 */
	private void setupBannerView()
	{
		// The banner built before, as on each rotation, is dropped: its timer stops first.
		if(bannerView != null)
			bannerView.timer.stop();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			// Sizes come from the current configuration, e.g. a 1920x1080 landscape screen at
			// density 3 gives 960 wide and 1080 - 360 = 720 high.
			bannerView = new BannerView(getActivity(), bannerItems, getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels-120*getResources().getDisplayMetrics().density);
		} 
		else
			bannerView = new BannerView(getActivity(), bannerItems, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().widthPixels / 16 * 9);
			// These lines sit outside the else, so they run in both orientations.
			bannerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			bannerView.setPadding(1, 1, 1, 1);
			// Each banner gets its own new SlideTimer, so the stop call at the top of the next
			// setup ends only this banner's timer.
			bannerView.timer = new SlideTimer();
			bannerView.timer.begin();
			bannerView.timer.setListener(new BannerRefresher(this));
			// getDisplayTime() is divided by 1000 before starting the timer, e.g. 5000 gives 5.
			bannerView.timer.start(bannerView.getDisplayTime() / 1000);
	}

	@Override
	public final void onFailure()
	{
	}

	/**
	 * Builds a new grid view and adapter over the same items, then swaps it into gridContainer;
	 * onConfigurationChanged calls this.
	 */
	@Override
	public final void onRetry()
	{
		// A new view replaces the old one, so the width, column count and listeners are all
		// applied again below.
		gridView = new AAGGridView(getActivity());
		gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    
		gridView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    // View mode 1 shows one column and mode 0 two. Landscape takes half the screen width,
	    // leaving room for the banner column.
	    if(PlaySettings.getViewModeState(getActivity()) == 1)
	    {
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(1);
	    	} else
	    		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    			{
    				// Integer division, e.g. 1920 pixels wide gives 960 and 1921 gives 960 as
    				// well.
    				gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
    				gridView.setNumColumns(1);
    			}
	    }
	    else if(PlaySettings.getViewModeState(getActivity()) == 0)
	    {
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(2);
	    	} else
	    		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    		{
	    			gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
	    			gridView.setNumColumns(2);
	    		}
	    }
	    // Any view mode other than 0 or 1 reaches here with width MATCH_PARENT and no
	    // setNumColumns call.
	    gridView.setOnItemClickListener(this);
	    gridView.setOnItemLongClickListener(this);
	    // The new grid gets the inherited touchListener again, since listeners set on the
	    // discarded view do not carry over.
	    gridView.setOnTouchListener(touchListener);
	    
		// The old adapter's items carry over, so the data survives the rebuild without a reload.
		Vector gridItems = adapter.items;
		// The new adapter rereads the view mode from settings.
		adapter = new GridAdapter(getActivity(), gridItems);
		adapter.setGridView(gridView);
		// selectedPosition is a caller index; AAGGridView adds any header offset itself, though
		// this new grid has no header until onConfigurationChanged adds one.
		if(selectedPosition >= 0)
			gridView.setSelection(selectedPosition);
		adapter.notifyDataSetChanged();
	    gridView.setAdapter(adapter);
	    // gridContainer is emptied first, so only the new grid remains in it.
	    gridContainer.removeAllViews();
	    gridContainer.addView(gridView);
	}
	
	@Override
	public final void onRefresh()
	{
		// Unlike onRetry, this keeps the current gridView with its header and only swaps in a new
		// adapter over the same items.
		Vector gridItems = adapter.items;
		
		adapter = new GridAdapter(getActivity(), gridItems);
		adapter.setGridView(gridView);
	    if(PlaySettings.getViewModeState(getActivity()) == 1)
	    {
	    	// Every orientation other than portrait gets half width here.
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(1);
	    	} else
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
	    		gridView.setNumColumns(1);
	    	}
	    } else
	    	if(PlaySettings.getViewModeState(getActivity()) == 0)
	    {
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(2);
	    	} else
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
	    		gridView.setNumColumns(2);
	    	}
	    }
		// Setting the adapter again makes the grid bind every row through the new adapter, which
		// reads the current view mode.
		gridView.setAdapter(adapter);
		if(selectedPosition >= 0)
		{
			gridView.setSelection(selectedPosition);
	    	// The grid and the adapter both receive the same caller index.
	    	adapter.setSelectedPosition(selectedPosition);
		}
    	adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void refreshAdapter()
	{
		// super.refreshAdapter runs before the ad entry is checked and reinserted.
		super.refreshAdapter();
		// drop a previously inserted ad item before adding it again
		if(items.size() > 0 && ((GridItem)items.elementAt(0)).itemType == 13)
			items.remove(0);
		// addAdItem inserts into the adapter's items, the same Vector as items once onLoadData has
		// built the adapter.
		if(((MainActivity)getActivity()).application.isAdDemo())
			adapter.addAdItem();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onLoadData()
	{
		// bannerView must exist before it is added as header or column, and before onPause,
		// onResume and onDestroy use its timer.
		setupBannerView();
		// Orientations other than portrait and landscape attach the banner nowhere, though its
		// timer still runs.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.addHeaderView(bannerView);
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
					getActivity().getResources().getDisplayMetrics().widthPixels/2, 
					RelativeLayout.LayoutParams.MATCH_PARENT));
			// The ad view is sized to the column width, requests one banner without auto refresh
			// using the application's app id, and reports to BannerListener.
			HodoADView adView = new HodoADView(getActivity());
			adView.setBannerPositionType(8);
			adView.setAutoRefresh(false);
			adView.setListener(new BannerListener(this));
			DisplayMetrics metrics = getResources().getDisplayMetrics(); 
			adView.setBannerType(4,metrics.widthPixels/2);
			
			adView.requestAD(((MainActivity)getActivity()).application.getHodoAppId());
			
			layout.addView(bannerView);
			layout.addView(adView);
			// Index 0 places the banner column before the other children of rootLayout.
			rootLayout.addView(layout, 0);
		}
		// The adapter wraps items itself, so refreshAdapter's removal from items and
		// adapter.addAdItem act on one Vector.
		adapter = new GridAdapter(getActivity(), items);
		adapter.setGridView(gridView);
		gridView.setAdapter(adapter);
		// Runs after setAdapter, so the ad insertion reaches the attached adapter.
		refreshAdapter();
		if(selectedPosition >= 0)
		{
			gridView.setSelection(selectedPosition);
	    	adapter.setSelectedPosition(selectedPosition);
		}
    	adapter.notifyDataSetChanged();
    	// Pairs with showLoading in onCreateView, once the grid is filled.
    	hideLoading();
    	// Runs last, after the banner has been attached to the header or the column.
    	bannerView.refresh();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// A view can have only one parent and addView throws IllegalStateException otherwise, so
		// the old banner is detached first.
		if(bannerView.getParent()!=null)
			((ViewGroup)bannerView.getParent()).removeView(bannerView);
		// onRetry replaces gridView, so the banner is attached only afterwards, to the new grid or
		// layout.
		this.onRetry();
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// setupBannerView also stops the previous banner's timer before building the new one.
			setupBannerView();
			gridView.addHeaderView(bannerView);
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					getActivity().getResources().getDisplayMetrics().widthPixels/2, 
					ViewGroup.LayoutParams.MATCH_PARENT));
			HodoADView adView = new HodoADView(getActivity());
			adView.setBannerPositionType(8);
			adView.setAutoRefresh(false);
			// This branch uses BannerLoadListener and ViewGroup.LayoutParams, where onLoadData
			// uses BannerListener and RelativeLayout.LayoutParams.
			adView.setListener(new BannerLoadListener(this));
			DisplayMetrics metrics = getResources().getDisplayMetrics(); 
			adView.setBannerType(4,metrics.widthPixels/2);
			
			adView.requestAD(((MainActivity)getActivity()).application.getHodoAppId());
			// The banner is built after the ad request here but before layout.addView, which needs
			// it.
			setupBannerView();
			layout.addView(bannerView);
			layout.addView(adView);
			rootLayout.addView(layout, 0);
		}
	}
	
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}
	
	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		// gridView and contentLayout are used below without a null check, so both must exist once
		// super.onCreateView returns.
		super.onCreateView(layoutinflater, viewgroup, bundle);
		// Pairs with hideLoading at the end of onLoadData.
		showLoading();
	    if(PlaySettings.getViewModeState(getActivity()) == 1)
	    {
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(1);
	    	}
	    	else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
	    		gridView.setNumColumns(1);
	    	}
	    }
	    else if(PlaySettings.getViewModeState(getActivity()) == 0)
	    {
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
	    		gridView.setNumColumns(2);
	    	}
	    	else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels / 2;
	    		gridView.setNumColumns(2);
	    	}
	     }
		// Data loads before the view is returned, so bannerView exists before onPause, onResume or
		// onDestroy use its timer.
		onLoadData();
		return contentLayout;
	}
	
	@Override
	public final void onDestroy()
	{
		// Stops the banner's slide timer; onPause and onResume pause and resume it.
		bannerView.timer.stop();
		super.onDestroy();
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Highlights the tapped row before navigating.
		selectedPosition = position;
		if(selectedPosition >= 0)
		{
			gridView.setSelection(selectedPosition);
	    	adapter.setSelectedPosition(selectedPosition);
		}
    	adapter.notifyDataSetChanged();
		
		// position is already a caller index, since AAGGridView subtracts the header row, so it
		// indexes items directly.
		GridItem item = (GridItem)items.get(position);
		
		BaseFragment frag = null;
		
		// mode must not be null. "1" opens PgFragment, "2" an article list sharing bannerItems, "3"
		// and "4" article detail; any other mode does nothing.
		if (item.content.mode.equals("1")) {
			frag = new PgFragment();
			frag.pageType = item;
		}
		else if (item.content.mode.equals("2")){
			frag = new ArticleListFragment();
			frag.pageType = item;
			((ArticleListFragment)frag).bannerItems = bannerItems;
		}
		else if (item.content.mode.equals("3")){
			frag = new ArticleDetailFragment();
			frag.pageType = item;
		}
		else if (item.content.mode.equals("4")){
			frag = new ArticleDetailFragment();
			frag.pageType = item;
		}
		
		if(frag!=null)
			((MainActivity)getActivity()).pushFragment(frag);
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
	{
		// Returning false leaves the long click unconsumed.
		return false;
	}

	public DefaultGridFragment()
	{
		// Handler binds to the looper of the constructing thread; BannerRefresher posts slide
		// changes through it.
		slideHandler = new Handler();
	}
	
	@Override
	public final void onPause()
	{
		// bannerView must exist here; onCreateView builds it through onLoadData.
		bannerView.timer.pause();
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The timer resumes after super.onResume, the reverse of onPause, which pauses it before
		// super.onPause.
		bannerView.timer.resume();
	}
}
