/*
 * Shows one article's page in a web view and keeps two local stores in step with it. onCreateView
 * builds the web view and a hidden column of four icon buttons, then requests the article.
 * onSuccess takes the returned item as pageType, stamps the current time on it and inserts or
 * updates its RecordStore row. onLoadData reads the like state and the FavoriteStore match into
 * liked and loved, draws the buttons from them and loads the source URL. ButtonClickListener,
 * RequestCallback and ToggleMenuListener change that state through this fragment's package-private
 * fields.
 */
package com.norvabex.source.article;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.webview.WebPageContainer;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.api.ArtWebRequest;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a single article in a web view, with forum, favorite, share and like
 * buttons that can be toggled from the web page.
 */
public final class ArticleDetailFragment extends BaseFragment {

	/**
	 * Created in onCreateView and destroyed in onDetach; the null checks elsewhere cover calls
	 * made before the view exists.
	 */
	private WebPageContainer webView;
	private DisplayMetrics metrics;

	/**
	 * Whether buttonLayout is shown; ToggleMenuListener flips it, and false matches the GONE
	 * visibility the column is created with.
	 */
	boolean buttonsVisible = false;
	LinearLayout buttonLayout;

	/**
	 * Favorite and like state, read in onLoadData and flipped by ButtonClickListener; the icon
	 * getters below pick their drawable names from these flags.
	 */
	boolean loved = false;
	boolean liked = false;

	/**
	 * Set while a like request is outstanding, so that further like taps are ignored.
	 */
	boolean requestPending = false;

	final String getLoveIcon() {
		return loved ? "webview_love2" : "webview_love1";
	}
	final String getLikeIcon() {
		return liked ? "webview_like2" : "webview_like1";
	}


	/**
	 * Intro of the item the list passed in, saved in onCreateView and copied onto the reply's item
	 * in onSuccess.
	 */
	private String intro = "";

	@Override
	public final void onFailure() {
		hideLoading();
	}
	@Override
	public final void onSuccess(final AsyncHttpRequest request) {
		// The reply's item replaces pageType, so onLoadData and the listeners read the fetched
		// content, with the earlier intro put back.
		final ArtWebRequest wr = (ArtWebRequest)request;
		pageType = wr.item;
		pageType.content.intro = intro;

		// update record, or insert a new record if no record exists
		final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		// Local time in 24-hour year-month-day hours:minutes:seconds form, stored on the item as
		// its updateTime.
		final String savedAt = dateFormat.format(new Date());

		// set records
		pageType.content.updateTime = savedAt;

		final RecordStore store = new RecordStore(getActivity());
		store.open();

		// A record is matched on field, article, category, mount flag and mode; a miss inserts a
		// new row and a match updates the existing one.
		if (store.queryRecord(pageType.content.fieldId, pageType.content.artId, pageType.content.catId, pageType.content.isMount, pageType.content.mode) == null) {
			store.insertRecord(pageType);
		} else {
			store.updateRecord(pageType);
		}

		store.close();

		super.onSuccess(request);
	}

	@Override
	public final void onLoadFailed() {
	}
	@Override
	public final void onLayoutReady() {
	}
	@Override
	public final void onLoadData() {


		// Only the exact string "0" counts as not liked; any other value, including an empty
		// string, counts as liked. A null likeState throws here.
		liked = !pageType.content.likeState.equals("0");

		// Carries the same key and display fields that ButtonClickListener uses to insert and
		// delete, so find matches the rows the love button writes.
		final FavoriteData fd = new FavoriteData();

		fd.mode = pageType.content.mode;
		fd.catId = pageType.content.catId;
		fd.isMount = pageType.content.isMount;
		fd.fieldId = pageType.content.fieldId;

		fd.artId = pageType.content.artId;
		fd.pgId = pageType.content.pgId;
		fd.title = pageType.content.title;
		fd.intro = pageType.content.intro;
		fd.imageUrl = pageType.content.imageUrl;

		final FavoriteStore store = new FavoriteStore(getActivity());
		store.open();

		loved = store.find(fd) != null;
		store.close();


		// The buttons are rebuilt only after liked and loved are set, so their icons show the
		// stored state.
		addButtons(buttonLayout);


		webView.loadUrl(pageType.content.sourceUrl);

		hideLoading();
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After a configuration change the web view is refreshed and the buttons are rebuilt,
		// which recomputes their width from metrics.widthPixels.
		if (webView != null) {
			webView.refresh();
		}

		if (buttonLayout != null) {
			addButtons(buttonLayout);
		}
	}


	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.metrics = getResources().getDisplayMetrics();

		((MainActivity)getActivity()).hideProgress();
	}


	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		contentLayout.removeAllViews();
		this.webView = new WebPageContainer(getActivity(), false);
		webView.setListener(new ToggleMenuListener(this));
		this.contentLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Custom Buttons
		buttonLayout = new LinearLayout(getActivity());
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setVisibility(View.GONE);
		webView.addContentView(buttonLayout);


		// The article is fetched by category, mount flag, field and article id, and this fragment
		// receives the reply through onSuccess or onFailure.
		final ArtWebRequest request = new ArtWebRequest(getActivity());
		request.setArtParams(pageType.content.catId, pageType.content.isMount, pageType.content.fieldId, pageType.content.artId);
		request.setListener(this);
		request.execute();

		showLoading();

		this.intro = pageType.content.intro;

		return this.contentLayout;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}


	@Override
	public final void onDetach() {
		((MainActivity)getActivity()).showProgress();
		if (webView != null) webView.destroy();
		super.onDetach();
	}

	private void addButtons(final LinearLayout layout) {

		layout.removeAllViews();

		// Each button is 55 dp tall and a fifth of the screen wide; at density 2.0 on a
		// 1080-pixel-wide screen that is 110 by 216 pixels, with a bottom padding of 110 / 4 = 27.
		final int height = (int)(55 * this.metrics.density);

		{
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.metrics.widthPixels / 5, height);

			final ImageView v1 = new ImageView(getActivity());
			// Ids 1 to 4 are the cases ButtonClickListener switches on: forum, love, share and
			// like. All four buttons share one params object and one listener.
			v1.setId(1);
			v1.setLayoutParams(params);
			v1.setImageResource(ResourceUtil.getDrawableId(getActivity(), "webview_forum"));
			v1.setPadding(0, 0, 0, height / 4);
			v1.setOnClickListener(clickListener);
			layout.addView(v1);

			final ImageView v2 = new ImageView(getActivity());
			v2.setId(2);
			v2.setLayoutParams(params);
			v2.setImageResource(ResourceUtil.getDrawableId(getActivity(), getLoveIcon()));
			v2.setPadding(0, 0, 0, height / 4);
			v2.setOnClickListener(clickListener);
			layout.addView(v2);

			final ImageView v3 = new ImageView(getActivity());
			v3.setId(3);
			v3.setLayoutParams(params);
			v3.setImageResource(ResourceUtil.getDrawableId(getActivity(), "webview_share"));
			v3.setPadding(0, 0, 0, height / 4);
			v3.setOnClickListener(clickListener);
			layout.addView(v3);

			final ImageView v4 = new ImageView(getActivity());
			v4.setId(4);
			v4.setLayoutParams(params);
			v4.setImageResource(ResourceUtil.getDrawableId(getActivity(), getLikeIcon()));
			v4.setPadding(0, 0, 0, height / 4);
			v4.setOnClickListener(clickListener);
			layout.addView(v4);
		}
	}

	View.OnClickListener clickListener = new ButtonClickListener(this);

}
