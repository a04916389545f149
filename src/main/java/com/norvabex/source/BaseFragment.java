/*
 * Base for grid screens. onCreateView builds a vertical content layout holding a horizontal root
 * layout, whose child container wraps an AAGGridView. Grid columns come from the saved view mode
 * and the orientation. Loading, hiding, data-ready and network-error events are posted as numbered
 * messages to a FragmentHandler, which calls back onLoadData, onLayoutReady or onLoadFailed; a
 * successful HTTP request posts the data-ready message. The host must be a MainActivity
 * implementing GestureListener and holding the back and menu buttons, because onCreate and
 * onResume cast it and look those buttons up.
 */
package com.norvabex.source;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.lib.GridView.AAGGridView;
import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.lib.navigationController.NavigationFragment;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;

public class BaseFragment extends NavigationFragment implements
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemLongClickListener, AsyncRequestListener {

	private String tag = "BaseFragment";
	/**
	 * Content background as a packed ARGB int; -1 is 0xFFFFFFFF, which is opaque white.
	 */
	private int backgroundColor = -1;
	public GridItem pageType = null;
	public AAGGridView gridView;
	public GridAdapter adapter;
	public LinearLayout contentLayout;
	/**
	 * Holds this fragment weakly, so queued messages do not keep a destroyed fragment alive.
	 */
	FragmentHandler handler = new FragmentHandler(this);
	protected ImageView backButton;
	protected ImageView menuButton;
	public int actionBarIcon;
	public boolean needsRefresh = false;
	public boolean showMenu = false;
	public ProgressDialog loadingDialog;
	protected View selectedView;
	/**
	 * Grid position restored by onConfigurationChanged; -1 means none and skips the restore.
	 */
	public int selectedPosition = -1;
	public View.OnTouchListener touchListener;
	public LinearLayout rootLayout;
	public RelativeLayout gridContainer;
	GestureListener gestureListener;
	/**
	 * Last touch down and up coordinates on the grid, written by SwipeTouchListener and passed
	 * together to onSwipe.
	 */
	float downX;
	float upX;
	float downY;
	float upY;

	public BaseFragment() {
		touchListener = new SwipeTouchListener(this);
	}

	@Override
	public void onFailure() {
	}

	public void onLayoutReady() {
	}

	public void onLoadData() {
	}

	public void onLoadFailed() {
	}

	@Override
	public void onSuccess(AsyncHttpRequest request) {
		sendLoadMessage();
	}

	public void onRetry() {
	}

	public void onRefresh() {
	}

	/**
	 * Message codes shared with FragmentHandler: 1 shows loading, 2 hides it, 3 loads data, 4
	 * shows the network error. Posting lets request threads call these while the UI work runs on
	 * the handler's looper.
	 */
	public final void sendLoadMessage() {
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	public final void showLoading() {
		// Posts nothing once the activity is finishing; FragmentHandler checks again when the
		// message runs.
		if (getActivity().isFinishing()) {
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public final void hideLoading() {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	public final void showNetworkError() {
		Message msg = new Message();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	public void refreshAdapter() {
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {

		super.onConfigurationChanged(config);

		if (rootLayout.getChildCount() > 1) {
			rootLayout.removeViewAt(0);
		}

		if (gridView.getOpenedItem() != null)
			gridView.closeOpenedItem();

		// View mode 1 uses MULTIPLE_NONE in portrait and MULTIPLE_2X in landscape, and other modes
		// use MULTIPLE_2X and MULTIPLE_4X. With an item open in landscape, its view is kept in
		// selectedView, the item is closed, and the grid takes half the screen width with the
		// portrait setting, for example 960 of 1920 pixels.
		if (PlaySettings.getViewModeState(getActivity()) == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_NONE);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (gridView.getOpenedItem() != null) {
					selectedView = gridView.getOpenedItem().view;
					gridView.closeOpenedItem();

					gridView.getLayoutParams().width = getActivity().getResources()
							.getDisplayMetrics().widthPixels / 2;
					gridView.setNumColumns(gridView.MULTIPLE_NONE);
				} else {
					gridView.getLayoutParams().width = getActivity().getResources()
							.getDisplayMetrics().widthPixels;
					gridView.setNumColumns(gridView.MULTIPLE_2X);
				}
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_2X);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (gridView.getOpenedItem() != null) {
					selectedView = gridView.getOpenedItem().view;
					gridView.closeOpenedItem();
					gridView.getLayoutParams().width = getActivity().getResources()
							.getDisplayMetrics().widthPixels / 2;
					gridView.setNumColumns(gridView.MULTIPLE_2X);
				} else {
					gridView.getLayoutParams().width = getActivity().getResources()
							.getDisplayMetrics().widthPixels;
					gridView.setNumColumns(gridView.MULTIPLE_4X);
				}
			}
		}
		// Scrolls back to the saved position, if any, and redraws items so they take up the new
		// column layout.
		if (adapter != null) {
			if (selectedPosition >= 0) {
				gridView.setSelection(selectedPosition);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the host activity implements GestureListener;
		// SwipeTouchListener calls through this field on every touch-up.
		gestureListener = (GestureListener) getActivity();
		// The back and menu buttons belong to the activity layout, so every BaseFragment shares
		// and restyles the same two views.
		backButton = (ImageView) getActivity().findViewById(ViewIds.backButton);
		menuButton = (ImageView) getActivity().findViewById(ViewIds.menuButton);
		if (showMenu) {
			actionBarIcon = ResourceUtil.getDrawableId(getActivity(), "actionbar_menu");
		} else {
			actionBarIcon = ResourceUtil.getDrawableId(getActivity(), "actionbar_back");
		}
		
		// Only chat screens show the menu button; every other subclass hides it when created.
		if(this instanceof ChatFragment){
			menuButton.setVisibility(View.VISIBLE);
		}
		else{
			menuButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) gridView.getParent()).removeAllViews();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(backgroundColor);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		gridView = new AAGGridView(getActivity());
		gridView.setSelector(new ColorDrawable(0));
		gridView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Same column rules as onConfigurationChanged, without the half-width case; a view mode
		// other than 0 or 1 leaves the grid's default columns.
		if (PlaySettings.getViewModeState(getActivity()) == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_NONE);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_2X);
			}
		} else if (PlaySettings.getViewModeState(getActivity()) == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_2X);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				gridView.getLayoutParams().width = getActivity().getResources()
						.getDisplayMetrics().widthPixels;
				gridView.setNumColumns(gridView.MULTIPLE_4X);
			}
		}

		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		// The shared listener returns the onSwipe result on touch-up and false otherwise, so other
		// touches still reach the grid's scrolling and clicks.
		gridView.setOnTouchListener(touchListener);

		rootLayout = new LinearLayout(getActivity());
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		gridContainer = new RelativeLayout(getActivity());
		gridContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		gridContainer.addView(gridView);

		rootLayout.addView(gridContainer);
		contentLayout.addView(rootLayout);
		return contentLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Returning true consumes every long press, so no item click follows it.
		return true;
	}

	/**
	 * Restores the shared back-button icon, then sets the title from pageType, or the default
	 * title when pageType is null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		backButton.setImageResource(actionBarIcon);

		if (pageType != null) {
			((MainActivity) getActivity()).setTitleText(pageType.content.title);
		} else {
			((MainActivity) getActivity()).setTitleResource(StringIds.defaultTitle);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops the remembered opened-item view so a stopped fragment keeps no view reference.
		selectedView = null;
	}

}
