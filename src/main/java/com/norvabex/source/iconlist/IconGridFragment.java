/*
 * Shows one category's items as a grid, with a slide carousel of bannerItems and, in landscape, an
 * ad under the carousel in a half-width column beside the grid. onCreateView sizes the grid for
 * the saved view mode and orientation and sends a FieldRequest; onSuccess keeps the returned
 * fields in iconItems, and onLoadData builds the carousel, places it as a grid header in portrait
 * or in the column in landscape, and binds a GridAdapter. The carousel's slide timer follows the
 * fragment's pause, resume and destroy. A rotation detaches the carousel, rebuilds the grid
 * through onRetry and places a new carousel; a click opens an ArticleListFragment.
 */
package com.norvabex.source.iconlist;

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
import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.FieldRequest;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.banner.SlideTimer;
import com.norvabex.source.detail.ArticleListFragment;
import com.norvabex.source.util.PlaySettings;
import com.alteto.HodoADView;

import java.util.Vector;

public final class IconGridFragment extends BaseFragment {
   /**
    * Banners shown by every carousel this fragment builds, and handed on unchanged to the article
    * screen when an item is clicked.
    */
   public Vector bannerItems;
   /**
    * Null until setupCarousel runs while attached; replaced on each rotation, so the lifecycle
    * methods check it for null before touching its timer.
    */
   BannerView carousel;
   /**
    * Bound to the looper of the thread that creates the fragment; slide changes posted here run on
    * that thread.
    */
   Handler carouselHandler = new Handler();
   /**
    * Fields from the last successful FieldRequest, null until onSuccess; it is the list given to
    * the adapter in onLoadData, and refreshAdapter removes from it.
    */
   private Vector iconItems;

   /**
    * Builds a new carousel sized for the current orientation and starts its slide timer. When the
    * fragment is not attached it builds nothing and leaves carousel as it was.
    */
   private void setupCarousel() {
      // The carousel built before, as on each rotation, is dropped: its timer stops first.
      if(this.carousel != null) {
         this.carousel.timer.stop();
      }

      if(this.isAdded()) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: half the width, and the height less 120 dp, e.g. 1920x1080 at density 2
            // gives 960 by 1080 - 240 = 840.
            this.carousel = new BannerView(this.getActivity(), this.bannerItems, this.getResources().getDisplayMetrics().widthPixels / 2, this.getResources().getDisplayMetrics().heightPixels - 120.0F * this.getResources().getDisplayMetrics().density);
         } else {
            // Portrait: full width at 16:9; the division comes first in integer math, so a 1080 px
            // width gives 1080 / 16 = 67, times 9 = 603, not 607.5.
            this.carousel = new BannerView(this.getActivity(), this.bannerItems, this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().widthPixels / 16 * 9);
         }

         this.carousel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         this.carousel.setPadding(1, 1, 1, 1);
         // Each carousel gets its own timer; the listener is set before start so the first timeout
         // reaches CarouselReadyListener.
         this.carousel.timer = new SlideTimer();
         this.carousel.timer.begin();
         this.carousel.timer.setListener(new CarouselReadyListener(this));
         // getDisplayTime() is divided by 1000 before start, e.g. 5000 gives 5; any value under
         // 1000 gives 0.
         this.carousel.timer.start(this.carousel.getDisplayTime() / 1000);
      }
   }

   @Override
   public final void onFailure() {
      // A failed request only hides the loading state; grid and carousel stay as they were.
      this.hideLoading();
   }

   @Override
   public final void onLayoutReady() {
   }

   @Override
   public final void onLoadData() {
      // Without an activity nothing can be built, so only the loading state is cleared.
      if(this.getActivity() == null) {
         this.hideLoading();
      } else {
         this.setupCarousel();
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The header is added only when the grid has a parent and a carousel exists, which
            // needs the fragment to have been attached in setupCarousel.
            if(this.gridView != null && this.gridView.getParent() != null && this.carousel != null) {
               this.gridView.addHeaderView(this.carousel);
            }
         } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The column stacks the carousel above the ad. Index 0 puts the column before the
            // grid in rootLayout.
            LinearLayout bannerContainer = new LinearLayout(this.getActivity());
            bannerContainer.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(this.getActivity().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerContainer.setLayoutParams(linearParam);
            HodoADView adView = new HodoADView(this.getActivity());
            adView.setBannerPositionType(8);
            // The ad under the carousel does not refresh itself and takes the same half-screen
            // width as the column.
            adView.setAutoRefresh(false);
            adView.setListener(new LayoutBannerListener(this));
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            adView.setBannerType(4, metrics.widthPixels / 2);
            // The app id comes from MainActivity's application, so the host activity must be a
            // MainActivity.
            adView.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());
            bannerContainer.addView(this.carousel);
            bannerContainer.addView(adView);
            this.rootLayout.addView(bannerContainer, 0);
         }

         this.adapter = new GridAdapter(this.getActivity(), this.iconItems);
         this.adapter.setGridView(this.gridView);
         this.gridView.setAdapter(this.adapter);
         // A negative selectedPosition means nothing is selected; otherwise the earlier choice is
         // restored on both grid and adapter.
         if(this.selectedPosition >= 0) {
            this.gridView.setSelection(this.selectedPosition);
            this.adapter.setSelectedPosition(this.selectedPosition);
         }

         this.adapter.notifyDataSetChanged();
         // refreshAdapter runs after the adapter is bound, since it removes a leading item from
         // iconItems and may add an ad item to the adapter.
         this.refreshAdapter();
         this.hideLoading();
         this.carousel.refresh();
      }
   }

   @Override
   public final void onSuccess(AsyncHttpRequest request) {
      // The cast assumes the request is the FieldRequest that onCreateView sends; its fields are
      // stored before super.onSuccess runs.
      this.iconItems = ((FieldRequest)request).fields;
      super.onSuccess(request);
   }

   /**
    * Builds a fresh grid for the current view mode and orientation, rebinds the previous adapter's
    * items to it and swaps it into gridContainer. View mode 1 gives one column and 0 gives two; in
    * landscape the width is half the screen, leaving room for the carousel column. Any other mode
    * keeps the grid's default columns.
    */
   @Override
   public final void onRetry() {
      this.gridView = new AAGGridView(this.getActivity());
      this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      this.gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if(PlaySettings.getViewModeState(this.getActivity()) == 1) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(1);
         } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(1);
         }
      } else if(PlaySettings.getViewModeState(this.getActivity()) == 0) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(2);
         } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(2);
         }
      }

      this.gridView.setOnItemClickListener(this);
      this.gridView.setOnItemLongClickListener(this);
      this.gridView.setOnTouchListener(this.touchListener);
      // The items come from the current adapter, so onRetry needs onLoadData to have created one
      // first.
      Vector items = this.adapter.items;
      this.adapter = new GridAdapter(this.getActivity(), items);
      this.adapter.setGridView(this.gridView);
      // Set before the selection, because setAdapter resets the grid's selection.
      this.gridView.setAdapter(this.adapter);
      if(this.selectedPosition >= 0) {
         this.gridView.setSelection(this.selectedPosition);
         this.adapter.setSelectedPosition(this.selectedPosition);
      }

      this.adapter.notifyDataSetChanged();
      // The old grid, with any carousel header on it, is replaced by the new one.
      this.gridContainer.removeAllViews();
      this.gridContainer.addView(this.gridView);
   }

   /**
    * Rebinds the adapter's items and resizes the existing grid rather than building a new one;
    * unlike onRetry, any orientation other than portrait takes the half-width branch.
    */
   @Override
   public final void onRefresh() {
      Vector items = this.adapter.items;
      this.adapter = new GridAdapter(this.getActivity(), items);
      this.adapter.setGridView(this.gridView);
      if(PlaySettings.getViewModeState(this.getActivity()) == 1) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(1);
         } else {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(1);
         }
      } else if(PlaySettings.getViewModeState(this.getActivity()) == 0) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(2);
         } else {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(2);
         }
      }

      this.gridView.setAdapter(this.adapter);
      if(this.selectedPosition >= 0) {
         this.gridView.setSelection(this.selectedPosition);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // gridView and its layout params are used right after super.onCreateView, so they must exist
      // by then.
      super.onCreateView(inflater, container, savedInstanceState);
      // The loading state stays until onLoadData or onFailure hides it.
      this.showLoading();
      if(PlaySettings.getViewModeState(this.getActivity()) == 1) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(1);
         } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(1);
         }
      } else if(PlaySettings.getViewModeState(this.getActivity()) == 0) {
         if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns(2);
         } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns(2);
         }
      }

      // The category id and isMount flag come from pageType.content; with this fragment as
      // listener, the result comes back to its callbacks.
      FieldRequest request = new FieldRequest(this.getActivity());
      request.setParams(this.pageType.content.catId, this.pageType.content.isMount);
      request.setListener(this);
      request.execute();
      // The returned view is contentLayout, not the grid itself.
      return this.contentLayout;
   }

   @Override
   public final void onDestroy() {
      // The carousel's slide timer is stopped before the base class tears down.
      if(this.carousel != null) {
         this.carousel.timer.stop();
      }

      super.onDestroy();
   }

   @Override
   public final void onDestroyView() {
      // Video is released only when the carousel has an adView.
      if(this.carousel != null && this.carousel.adView != null) {
         this.carousel.adView.releaseVideo();
      }

      super.onDestroyView();
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The tapped position becomes the selection, kept so onRetry and onRefresh can restore it.
      this.selectedPosition = position;
      if(this.selectedPosition >= 0) {
         this.gridView.setSelection(this.selectedPosition);
         this.adapter.setSelectedPosition(this.selectedPosition);
      }

      this.adapter.notifyDataSetChanged();
      ArticleListFragment articleListFragment = new ArticleListFragment();
      // The clicked item, looked up in iconItems by grid position, becomes the next screen's
      // pageType.
      articleListFragment.pageType = (GridItem)this.iconItems.get(position);
      // The article screen also receives the full banner list.
      articleListFragment.bannerItems = this.bannerItems;
      ((MainActivity)this.getActivity()).pushFragment(articleListFragment);
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      // Returning false leaves long presses unconsumed.
      return false;
   }

   @Override
   public final void onPause() {
      // Pausing before super and resuming after it keeps the slides stopped while the fragment is
      // not in the foreground.
      if(this.carousel != null) {
         this.carousel.timer.pause();
      }

      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      if(this.carousel != null) {
         this.carousel.timer.resume();
      }

   }

   @Override
   public final void onLoadFailed() {
   }

   @Override
   public final void refreshAdapter() {
      // The base refresh runs first; then the list is trimmed, an ad item is added in demo mode,
      // and the adapter is notified once.
      super.refreshAdapter();
      // Drops a single leading item of type 13, checking only index 0. An empty iconItems has none.
      if(this.iconItems.size() > 0 && ((GridItem)this.iconItems.elementAt(0)).itemType == 13) {
         this.iconItems.remove(0);
      }

      if(((MainActivity)this.getActivity()).application.isAdDemo()) {
         this.adapter.addAdItem();
      }

      this.adapter.notifyDataSetChanged();
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Before the fields have loaded there is no carousel yet; onLoadData places it for the new
      // orientation.
      if(this.carousel == null) {
         return;
      }

      // The old carousel is detached from its header or column before a new one is built below.
      if(this.carousel.getParent() != null) {
         ((ViewGroup)this.carousel.getParent()).removeView(this.carousel);
      }

      // onRetry replaces the grid, so the portrait header goes on the new grid, not the old one.
      this.onRetry();
      if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         // setupCarousel stops the old timer and builds a carousel sized for the new orientation
         // before it is added.
         this.setupCarousel();
         this.gridView.addHeaderView(this.carousel);
      } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         // Same column as in onLoadData, placed at index 0 of rootLayout, but its ad reports to
         // ConfigBannerListener.
         LinearLayout bannerContainer = new LinearLayout(this.getActivity());
         bannerContainer.setOrientation(LinearLayout.VERTICAL);
         ViewGroup.LayoutParams linearParam = new ViewGroup.LayoutParams(this.getActivity().getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
         bannerContainer.setLayoutParams(linearParam);
         HodoADView adView = new HodoADView(this.getActivity());
         adView.setBannerPositionType(8);
         adView.setAutoRefresh(false);
         adView.setListener(new ConfigBannerListener(this));
         DisplayMetrics metrics = this.getResources().getDisplayMetrics();
         adView.setBannerType(4, metrics.widthPixels / 2);
         adView.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());
         // The carousel is built after the ad is requested, then stacked above it.
         this.setupCarousel();
         bannerContainer.addView(this.carousel);
         bannerContainer.addView(adView);
         this.rootLayout.addView(bannerContainer, 0);
      }

   }
}
