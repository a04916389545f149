/*
 * Fetches a category's articles and shows them in a grid whose column count follows the stored
 * view mode and whose width follows the orientation. onCreateView sizes the grid and sends the
 * request, and onSuccess keeps the returned Vector. onLoadData builds the slide banner and places
 * it as a grid header in portrait, or in a half-width column above an ad in landscape; it then
 * attaches the adapter and sorts through refreshAdapter. Rotation rebuilds both the grid and the
 * banner, and the banner timer follows pause, resume and destroy. A tap opens
 * ArticleDetailFragment for the tapped item.
 */
package com.norvabex.source.detail;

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
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.ArtsRequest;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.banner.SlideTimer;
import com.norvabex.source.sort.RankComparator;
import com.norvabex.source.sort.UpdateDateComparator;
import com.norvabex.source.sort.VoteComparator;
import com.norvabex.source.util.PlaySettings;
import com.alteto.HodoADView;

import java.util.Vector;

/**
 * Lists the articles of a category in a grid, with a slide banner above the
 * grid in portrait and beside it, together with an ad, in landscape.
 */
public final class ArticleListFragment extends BaseFragment {

	/**
	 * Set from the list reply in onSuccess and sorted in place by refreshAdapter; onItemClick
	 * indexes it by grid position.
	 */
	private Vector articles;
	BannerView bannerView;

	/**
	 * Read by setupBanner for each banner it builds; when it is null, onLoadData skips
	 * bannerView.refresh.
	 */
	public Vector bannerItems;

	Handler slideHandler = new Handler();



	/**
	 * Builds a banner sized for the current orientation and replaces any earlier one. Landscape
	 * uses half the screen width and the screen height less 120 dp. Portrait uses the full width
	 * at 16:9, so a 1080-pixel width gives 1080 / 16 = 67 in integer division, times 9 = 603
	 * pixels.
	 */
	private void setupBanner() {

		// The banner built before, as on each rotation, is dropped: its timer stops first.
		if (bannerView != null) bannerView.timer.stop();
		// Nothing is built while the fragment is detached, so bannerView stays null or keeps the
		// old banner with its timer stopped.
		if (isAdded()) {

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bannerView = new BannerView(getActivity(), bannerItems, this.getResources().getDisplayMetrics().widthPixels/2,this.getResources().getDisplayMetrics().heightPixels-120*this.getResources().getDisplayMetrics().density);
			} else {
				bannerView = new BannerView(getActivity(), bannerItems, this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().widthPixels/16*9);
			}

			bannerView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				));

			bannerView.setPadding(1, 1, 1, 1);

			// Each banner gets its own timer, wired back to this fragment through TickListener and
			// started with the banner's display time divided by 1000.
			bannerView.timer = new SlideTimer();
			bannerView.timer.begin();
			bannerView.timer.setListener(new TickListener(this));
			bannerView.timer.start(bannerView.getDisplayTime() / 1000);
		 }
	}

	@Override
	public final void onFailure() {
		hideLoading();
	}
	@Override
	public final void onSuccess(
			final com.norvabex.lib.http.AsyncHttpRequest request) {
		// Only keeps the Vector; onLoadData builds the grid from it.
		this.articles = ((ArtsRequest)request).arts;
		super.onSuccess(request);
	}


	@Override
	public final void onRetry() {
		// Replaces the grid with a new one sized the same way as in onCreateView. View mode 1
		// gives one column and 0 gives two. The width is the full screen width in portrait and
		// half of it in landscape, where the other half holds the banner column. Any other view
		// mode value sets no column count here.
		this.gridView = new AAGGridView(getActivity());
		this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if(PlaySettings.getViewModeState(getActivity())==1){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(1);
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(1);
			}
		}else if(PlaySettings.getViewModeState(getActivity())==0){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(2);
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(2);
			}
		}

		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnItemLongClickListener(this);
		this.gridView.setOnTouchListener(this.touchListener);

		// The items of the old adapter carry over to the new grid, so no new request is made.
		final Vector vt = this.adapter.items;

		this.adapter = new GridAdapter(getActivity(), vt);
		this.adapter.setGridView(this.gridView);
		// Set before the selection, because setAdapter resets the grid's selection.
		this.gridView.setAdapter(adapter);

		// Only a non-negative selectedPosition is restored.
		if (this.selectedPosition >= 0) {
			this.gridView.setSelection(this.selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}

		adapter.notifyDataSetChanged();

		this.gridContainer.removeAllViews();
		this.gridContainer.addView(this.gridView);
	}


	@Override
	public final void onRefresh() {
		// Like onRetry, but keeps the existing grid and only gives it a new adapter and new
		// sizing; any orientation other than portrait gets half width here.
		final Vector vec = this.adapter.items;

		this.adapter = new GridAdapter(getActivity(), vec);
		this.adapter.setGridView(this.gridView);

		if(PlaySettings.getViewModeState(getActivity())==1){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(1);
			}else{
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(1);
			}
		}else if(PlaySettings.getViewModeState(getActivity())==0){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(2);
			}else{
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(2);
			}
		}

		this.gridView.setAdapter(adapter);

		if (selectedPosition >= 0) {
			this.gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}

		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void refreshAdapter() {
		super.refreshAdapter();

		// Skipped when detached, since the sort state is read through the activity.
		if (getActivity() != null) {
			// 0: by update date, 1: by view count, 2: by likes
			final int sortState = PlaySettings.getSortState(getActivity());
			if (sortState == 0) {
				// Sorts articles in place and writes the label and value each cell shows.
				// updateDate must split on '-' into at least three parts; the second and third
				// parts become the month and day shown.
				java.util.Collections.sort(this.articles, new UpdateDateComparator());

				for (final GridItem gi : (Vector<GridItem>)this.articles) {
					final String[] strs = gi.content.updateDate.split("-");
					gi.content.infoLabel = "更新日期：";
					gi.content.infoValue = strs[1] + "月" + strs[2] + "日";
				}
			} else if (sortState == 1) {
				java.util.Collections.sort(this.articles, new RankComparator());

				for (final GridItem gi : (Vector<GridItem>) this.articles) {
					gi.content.infoLabel = "觀看人次：";
					gi.content.infoValue = gi.content.viewCount + "人觀看";
				}
			} else if (sortState == 2) {
				java.util.Collections.sort(this.articles, new VoteComparator());

				for (final GridItem gi : (Vector<GridItem>) this.articles) {
					gi.content.infoLabel = "按讚人次：";
					gi.content.infoValue = gi.content.likeCount + "個讚";
				}
			}

			// Any other sort state leaves the order and labels unchanged but still notifies the
			// adapter.
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onLoadFailed() {
	}
	@Override
	public final void onLayoutReady() {
	}
	@Override
	public final void onLoadData() {
		// With no activity the load simply ends and nothing is built.
		if (getActivity() == null) {
			hideLoading();
		} else {
			setupBanner();

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The header is added only when the grid is attached and setupBanner has built a
				// banner.
				if (this.gridView != null && this.gridView.getParent() != null && bannerView != null) {
					this.gridView.addHeaderView(bannerView);
				}
			}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				// Landscape puts a column half the screen wide, holding the banner above a
				// non-refreshing ad, in as rootLayout's first child, beside the grid sized to the
				// other half.
				LinearLayout bvLayout = new LinearLayout(this.getActivity());
				bvLayout.setOrientation(LinearLayout.VERTICAL);
				bvLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						this.getActivity().getResources().getDisplayMetrics().widthPixels/2,
						ViewGroup.LayoutParams.FILL_PARENT));

				HodoADView hodo = new HodoADView(this.getActivity());
				hodo.setBannerPositionType(8);
				hodo.setAutoRefresh(false);
				hodo.setListener(new LoadDataBannerAdListener(this));
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				hodo.setBannerType(4, metrics.widthPixels/2);
				hodo.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());

				bvLayout.addView(bannerView);
				bvLayout.addView(hodo);
				this.rootLayout.addView(bvLayout, 0);
			}

			// The adapter is attached before refreshAdapter sorts the same Vector and notifies it.
			this.adapter = new GridAdapter(getActivity(), this.articles);
			this.adapter.setGridView(this.gridView);
			this.gridView.setAdapter(this.adapter);

			this.refreshAdapter();


			if (this.selectedPosition >= 0) {
				this.gridView.setSelection(this.selectedPosition);
				adapter.setSelectedPosition(selectedPosition);
			}

			this.adapter.notifyDataSetChanged();

			this.hideLoading();

			if(bannerItems!=null){
				bannerView.refresh();
			}
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Before the list has loaded there is no banner yet; onLoadData places it for the new
		// orientation.
		if (bannerView == null) {
			return;
		}

		// The banner is detached from its old header or column before onRetry swaps in a new grid;
		// setupBanner then stops its timer and builds a replacement for the new orientation.
		if(bannerView.getParent()!=null){
			((ViewGroup)bannerView.getParent()).removeView(bannerView);
		}

		onRetry();

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setupBanner();
			this.gridView.addHeaderView(bannerView);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			LinearLayout bvLayout = new LinearLayout(this.getActivity());
			bvLayout.setOrientation(LinearLayout.VERTICAL);
			bvLayout.setLayoutParams(new ViewGroup.LayoutParams(this.getActivity().getResources().getDisplayMetrics().widthPixels/2, ViewGroup.LayoutParams.FILL_PARENT));
			HodoADView hodo = new HodoADView(this.getActivity());
			hodo.setBannerPositionType(8);
			hodo.setAutoRefresh(false);
			// Same column as in onLoadData, except that this ad's listener is
			// EmptyBannerAdListener, whose callbacks are all empty.
			hodo.setListener(new EmptyBannerAdListener(this));
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			hodo.setBannerType(4, metrics.widthPixels/2);
			hodo.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());

			setupBanner();
			bvLayout.addView(bannerView);
			bvLayout.addView(hodo);
			this.rootLayout.addView(bvLayout, 0);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		showLoading();

		// gridView must already exist after super.onCreateView, since its layout params are
		// changed here.
		if(PlaySettings.getViewModeState(getActivity())==1){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(1);
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(1);
			}
		}else if(PlaySettings.getViewModeState(getActivity())==0){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
				this.gridView.setNumColumns(2);
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
				this.gridView.setNumColumns(2);
			}
		}


		// The list is requested by the category, mount flag and field from pageType, and the reply
		// comes back to onSuccess or onFailure.
		final ArtsRequest request = new ArtsRequest(getActivity());
		request.setArtsParams(this.pageType.content.catId, this.pageType.content.isMount, this.pageType.content.fieldId);
		request.setListener(ArticleListFragment.this);
		request.execute();

		showLoading();

		return this.contentLayout;
	}


	@Override
	public final void onDestroy() {
		// bannerView is null until setupBanner builds one, which is why each timer call here, in
		// onPause and in onResume is guarded.
		if (bannerView != null) bannerView.timer.stop();
		super.onDestroy();
	}
	@Override
	public final void onDestroyView() {
		// The banner's ad view is destroyed before the base class tears down the view. A list left
		// before its reply has no banner.
		if (bannerView != null && bannerView.adView != null) {
			bannerView.adView.releaseVideo();
		}
		super.onDestroyView();
	}

	@Override
	public final void onItemClick(final AdapterView parent,
			final View view, final int position, final long id) {

		// The tapped position is remembered so that a rebuilt grid restores the selection.
		this.selectedPosition = position;

		if (this.selectedPosition >= 0) {
			this.gridView.setSelection(this.selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}

		adapter.notifyDataSetChanged();

		// The detail fragment gets the tapped item object itself, and the list's category, mount
		// flag, field and page id overwrite the values on its content.
		final ArticleDetailFragment wp = new ArticleDetailFragment();
		wp.pageType = (GridItem)this.articles.get(position);
		wp.pageType.content.catId = this.pageType.content.catId;
		wp.pageType.content.isMount = this.pageType.content.isMount;
		wp.pageType.content.fieldId = this.pageType.content.fieldId;
		wp.pageType.content.pgId = this.pageType.content.pgId;


		((MainActivity)this.getActivity()).pushFragment(wp);
	}

	@Override
	public final boolean onItemLongClick(final AdapterView parent,
			final View view, final int position, final long id) {

		// Long clicks are not consumed.
		return false;
	}


	@Override
	public final void onPause() {
		if (bannerView != null) bannerView.timer.pause();
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (bannerView != null) bannerView.timer.resume();
	}

}
