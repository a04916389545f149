/*
 * Shows one program's page: a header with cover and play button, plus a two-column grid of six
 * action cells. Loading is a chain. onCreateView reads the local favorite state and sends a
 * GroupRequest. DataCallback stores the program info, groups and like state, then sends a
 * GroupEpisodeRequest whose listener is this fragment. onSuccess keeps the episodes and calls the
 * base class's onSuccess, and onLoadData builds the header and grid from the stored data. A
 * rotation rebuilds the grid through onRetry and places a new header.
 */
package com.norvabex.source.pgContent;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.lib.GridView.AAGGridView;
import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.ContentFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.GroupEpisodeRequest;
import com.norvabex.source.api.GroupRequest;
import com.norvabex.source.api.PgLikeUpdateRequest;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.util.ResourceUtil;
import com.norvabex.source.videolist.VideoListFragment;
import com.norvabex.source.video.PlaybackController;
import com.alteto.HodoADView;

import java.util.Iterator;
import java.util.Vector;

/**
 * @brief show the content of pg
 */
public class PgFragment extends BaseFragment {
	/**
	 * Program info from the group request, set by DataCallback; it is null until that succeeds,
	 * and addHeader, onLoadData, content() and the header play button all read it.
	 */
	ChannelSettings channel;
	private PgHeaderImageView headerView;
    /**
     * The six action cells built in onLoadData; an item's index equals its grid position and its
     * itemKey, which favorite() and like() rely on when they look it up by selectedPosition.
     */
    public Vector entries;
    /**
     * Episodes from the episode request, set in onSuccess and handed to the video list and the
     * playback controller.
     */
    public Vector episodes;
    /**
     * Groups from the group request, set by DataCallback and passed to the video list.
     */
    Vector groupList;
    /**
     * Read from FavoriteStore in onCreateView, before onLoadData uses it to pick the favorite
     * cell's first icon; favorite() flips it.
     */
    private boolean isFavorite = false;
	
	/**
	 * Set by DataCallback from the server's userLikeState and flipped locally by like().
	 */
	boolean isLiked = false;
	/**
	 * True while a like request is in flight; like() ignores taps until ResetCallback clears it on
	 * success or failure.
	 */
	boolean likeBusy = false;
	
	public String nowPgId;
	
	/**
	 * The position is stored first because favorite() and like() index entries with it, and
	 * onLoadData and onRetry restore it as the selection. Cases follow the itemKey order of
	 * onLoadData, so reordering cells there means changing these cases too.
	 */
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
		selectedPosition = position;
		
		switch(position) {
		case 5: //like
			like();
			break;
		case 4: //share
			share();
			break;
		case 3: //favorite
			favorite();
			break;
		case 2: //message
			message();
			break;
		case 1: //content
			content();
			break;
		case 0: //video list
			openEpisodeList();
			break;
		default: break;
		}
    }
	
	/**
	 * Opens the episode list for the loaded groups and the episode request's group id.
	 * episodeRequest is only set by DataCallback, so the load chain must have reached that step.
	 * Called on a tap of cell 0 and once after a login.
	 */
	private void openEpisodeList()
	{
		
		VideoListFragment fragment = new VideoListFragment(
			this.getActivity(),
			this.groupList,
			this.episodeRequest.groupId);
        
        fragment.pageType = pageType;
		fragment.sourceConfig = channel;
		fragment.videos = this.episodes;
        
		((MainActivity)this.getActivity()).pushFragment(fragment);
	}
    
    private View.OnClickListener clickListener = new HeaderClickListener(this);
       
       PlaybackController playbackController;
       /**
        * Created by DataCallback; its groupId is read later by openEpisodeList.
        */
       GroupEpisodeRequest episodeRequest;
    
    /**
     * Builds a fresh header from channel, so channel must be set; the callers then place it in the
     * grid or in the landscape column.
     */
    private void addHeader()
    {
    	headerView = new PgHeaderImageView(getActivity());
		headerView.getPlayButton().setOnClickListener(clickListener);
		headerView.abbreviate(channel.pgIntro);
		headerView.setContent(channel.imgUrl, channel.pgName);
    }
    
    /**
     * Completes the load chain, since DataCallback makes this fragment the episode request's
     * listener. The group id the request ended with is copied into channel, so the header's play
     * button uses it, before the base class hears of the success.
     */
    @Override
    public final void onSuccess(AsyncHttpRequest result)
    {
    	GroupEpisodeRequest request = (GroupEpisodeRequest)result;
    	
    	//record result
		channel.groupId = request.groupId;
    	this.episodes = request.episodes;
    	
    	super.onSuccess(result);
    }
    
    /**
     * Only hides the loading view; no retry is made.
     */
    @Override
    public final void onFailure()
    {
        hideLoading();
    }

    @Override
    public final void onLoadFailed()
    {
    }
    
    @Override
    public final void onLayoutReady()
    {
    }
    
    @Override
    public final void onLoadData()
    {
		this.entries = new Vector();
		
		// The header is made before the orientation check because both branches place it.
		this.addHeader();
		
		//header banner
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			gridView.addHeaderView(headerView);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout layout = new LinearLayout(this.getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
				this.getActivity().getResources().getDisplayMetrics().widthPixels/2,
				ViewGroup.LayoutParams.MATCH_PARENT
			));
				
			HodoADView banner = new HodoADView(this.getActivity());
			banner.setBannerPositionType(8);
			banner.setAutoRefresh(false);
			banner.setListener(new ContentBannerListener(this));
				
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			//横向螢幕廣告調整
			banner.setBannerType(4, dm.widthPixels/2);
				
			// The banner is fetched once, with auto refresh off, using the id from the
			// application's getHodoAppId.
			banner.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());
				
			layout.addView(headerView);
			layout.addView(banner);
				
			rootLayout.addView(layout,0);
		}
        
        //add data list
        GridItem item = new GridItem();
        // Every cell uses item type 4, and its itemKey equals its position in entries, matching
        // the cases in onItemClick.
        item.itemType = 4;
        item.content.itemKey = "0";
        item.content.title = "\u5f71\u7247\u96c6";
        item.content.imageResId = ResourceUtil.getDrawableId(getActivity(),"pg_ep_list");
        entries.add(item);

        item = new GridItem();
        item.itemType = 4;
        item.content.itemKey = "1";
        item.content.title = "\u66f4\u591a";
        item.content.imageResId = ResourceUtil.getDrawableId(getActivity(),"pg_intro");
        entries.add(item);
        
        item = new GridItem();
        item.itemType = 4;
        item.content.itemKey = "2";
        item.content.title = "\u8a0e\u8ad6\u5217\u8868";
		// The forum, favorite, share and like cells carry the program's catId, isMount and pgId
		// from channel.
		item.content.catId = channel.catId;
		item.content.isMount = channel.isMount;
		item.content.pgId = channel.pgId;
        item.content.imageResId = ResourceUtil.getDrawableId(getActivity(),"pg_forum");
        entries.add(item);
        
        item = new GridItem();
        item.itemType = 4;
        item.content.itemKey = "3";
        item.content.title = "\u52a0\u5165\u6700\u611b";
		item.content.catId = channel.catId;
		item.content.isMount = channel.isMount;
		item.content.pgId = channel.pgId;
		// Index 0 of rotationValues is the off icon and index 1 the on icon. favorite() and like()
		// toggle by comparing imageResId with index 0.
		item.addRotationValue(ResourceUtil.getDrawableId(getActivity(),"pg_favorite"));
		item.addRotationValue(ResourceUtil.getDrawableId(getActivity(),"pg_favorite2"));
		// Shows the on icon when the store already held this program, as found in onCreateView.
		if(isFavorite == true) {
			item.content.imageResId = item.content.rotationValues.get(1);
		} else {
			item.content.imageResId = item.content.rotationValues.get(0);
		}
        entries.add(item);
        
        item = new GridItem();
        item.itemType = 4;
        item.content.itemKey = "4";
        item.content.title = "\u5206\u4eab";
		item.content.catId = channel.catId;
		item.content.isMount = channel.isMount;
		item.content.pgId = channel.pgId;
        item.content.imageResId = ResourceUtil.getDrawableId(getActivity(),"pg_share");
        entries.add(item);
		
		item = new GridItem();
        item.itemType = 4;
        item.content.itemKey = "5";
        item.content.title = "\u6309\u8b9a";
		item.content.catId = channel.catId;
		item.content.isMount = channel.isMount;
		item.content.pgId = channel.pgId;
		item.addRotationValue(ResourceUtil.getDrawableId(getActivity(),"pg_like"));
		item.addRotationValue(ResourceUtil.getDrawableId(getActivity(),"pg_like2"));
		// Same choice for the like cell, driven by the server's like state.
		if(isLiked == true) {
			item.content.imageResId = item.content.rotationValues.get(1);
		} else {
			item.content.imageResId = item.content.rotationValues.get(0);
		}
        entries.add(item);
        
        //add cover
        for(Iterator it = entries.iterator(); it.hasNext();)
        {
            // Every cell gets the same frame drawable.
            item = (GridItem) it.next();
            item.content.frameRes = ResourceUtil.getDrawableId(getActivity(),"image_frame");
        }

        //set adapter
        adapter = new GridAdapter(getActivity(), entries);
		adapter.resetViewMode();
        adapter.setGridView(gridView);
        gridView.setAdapter(adapter);
		
		//set selected position
		if(selectedPosition >= 0) {
			gridView.setSelection(selectedPosition);
		}
        
        hideLoading();
        
        //check if login, if logged in then jump into episode list and reset logged in flag to false
        AAGApplication application = (AAGApplication) getActivity().getApplicationContext();
		
		//check login success
		if(application.loggedIn ==  true) {
			//reset logged in status
			application.loggedIn = false;
			// Clearing loggedIn first makes the jump to the episode list happen once per login,
			// and openedAfterLogin is left set to mark that the list came from a login.
			application.openedAfterLogin = true;
			//open episode list
			openEpisodeList();
		}
    }
    
	/**
	 * Rebuilds the grid as a new view sized to the current orientation and reuses the previous
	 * adapter's items, so each cell's icon and the selection survive. It needs the adapter from an
	 * earlier onLoadData, and onConfigurationChanged calls it only once headerView exists.
	 */
	@Override
	public final void onRetry()
    {
		//new instance
        gridView = new AAGGridView(getActivity());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //setup grid view
        gridView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
		
		//set width
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// Both orientations use two columns; only the width changes, full screen in portrait
			// and half in landscape, leaving the other half for the header column.
			gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
			gridView.setNumColumns(2);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
			gridView.setNumColumns(2);
		}
        gridView.setOnItemClickListener(this);
        
        gridView.setOnItemLongClickListener(this);
        gridView.setOnTouchListener(touchListener);
        
        //create adapter with entries
		Vector gridItems = adapter.items;
        // The old adapter's items are reused, so the cells are not rebuilt.
        adapter = new GridAdapter(getActivity(), gridItems);
		adapter.resetViewMode();
        adapter.setGridView(gridView);
        // Set before the selection, because setAdapter resets the grid's selection.
        gridView.setAdapter(adapter);

		if(this.selectedPosition >= 0)
		{
			gridView.setSelection(this.selectedPosition);
		}

		adapter.notifyDataSetChanged();
        gridContainer.removeAllViews();
        gridContainer.addView(gridView); 
    }
	
	/**
	 * Opens the message list with this page's pageType, shared by reference.
	 */
	private void message()
	{
		MessageFragment fragment = new MessageFragment();
		
		fragment.pageType = pageType;
		
		((MainActivity)getActivity()).pushFragment(fragment);
	}
	
	/**
	 * Writes the channel's intro type and page url into pageType.content before pushing. The
	 * content page gets the same pageType object, so this fragment's pageType changes too.
	 */
	private void content()
	{
        ContentFragment contentFragment = new ContentFragment();
		
        pageType.content.listMode = channel.introType;
        pageType.content.url = channel.pgPage;
		contentFragment.pageType = pageType;
        
        ((MainActivity)getActivity()).pushFragment(contentFragment);
	}
	
	/**
	 * Builds a text message from the app name, program title and app share link, and offers it
	 * through a chooser.
	 */
	private void share()
	{
		//get app instance
		AAGApplication application = ((MainActivity)this.getActivity()).application;
		
		//get app name
		String appName = application.getString(ResourceUtil.getStringId(getActivity(),"app_name")); 
		
		//use default message
		String message = "\u6211\u6b63\u5728\u4f7f\u7528" + appName + "\u89c0\u770b: " + pageType.content.title + "\r\n" +
			appName + " \u4e0b\u8f09\u7db2\u5740\uff1a" + application.getAppShareLink() + "\r\n" +
			"\u5feb\u4e00\u8d77\u52a0\u5165\u89c0\u8cde\u53ca\u8a0e\u8ad6\u5427\uff01";
		
		//share app url
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u63a8\u85a6:" + appName);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);

		startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab"));
	}
	
	/**
	 * Flips the favorite state and cell icon together, redraws, then inserts or deletes the
	 * program in FavoriteStore. For example, when not yet a favorite, isFavorite becomes true, the
	 * icon moves from index 0 to index 1, and the entry is inserted.
	 */
	private void favorite()
	{
		//get grid item
		GridItem item = (GridItem) this.entries.get(selectedPosition);
				
		this.isFavorite = !this.isFavorite;
				
		//set icon
		if(item.content.imageResId == item.content.rotationValues.get(0)) {
			item.content.imageResId = item.content.rotationValues.get(1);
		} else {
			item.content.imageResId = item.content.rotationValues.get(0);
		}
				
				//reflush display
		this.adapter.notifyDataSetChanged();
		
		//play favorite
		FavoriteData loveData = new FavoriteData();
		loveData.mode = this.pageType.content.mode;
		loveData.catId = this.pageType.content.catId;
		loveData.isMount = this.pageType.content.isMount;
		loveData.fieldId = this.pageType.content.fieldId;
		loveData.pgId = this.pageType.content.pgId;
		loveData.title = this.pageType.content.title;
		loveData.intro = this.pageType.content.intro;
		loveData.imageUrl = this.pageType.content.imageUrl;
				
				
		FavoriteStore favoriteStore = new FavoriteStore(getActivity());
		favoriteStore.open();
		if(this.isFavorite == true)
		{
			favoriteStore.insert(loveData);
		} else
		{
			favoriteStore.delete(loveData);	
		}
		favoriteStore.close();
	}
	
	/**
	 * Flips the like state and icon at once, then sends the new state to the server. ResetCallback
	 * only clears likeBusy, so isLiked and the icon keep the new value whatever the reply.
	 */
	private void like()
	{
		if(this.likeBusy == false)
		{
			//get grid item
			this.likeBusy = true;
			GridItem item = (GridItem) this.entries.get(selectedPosition);
			
			this.isLiked = !this.isLiked;
			
			//set icon
			if(item.content.imageResId == item.content.rotationValues.get(0)) {
				item.content.imageResId = item.content.rotationValues.get(1);
			} else {
				item.content.imageResId = item.content.rotationValues.get(0);
			}
			
			//reflush display
			this.adapter.notifyDataSetChanged();
			
			// The server gets 1 for liked and 0 for not liked, the same encoding DataCallback
			// reads back.
			String likeState = "";
			if(this.isLiked == false)
			{
				likeState = "0";
			} else {
				likeState = "1";
			}
			
			//do update request
			PgLikeUpdateRequest request = new PgLikeUpdateRequest(getActivity());
			// Program fields come from the page's content, while the client fields come from the
			// request's application object.
			FavoriteData data = this.pageType.content;
			request.addParam("app_id", request.application.getAppId());
			request.addParam("user_id", "" + request.application.getAppUserId());
			request.addParam("os", "android");
			request.addParam("app_ver", request.application.getAppVersion());
			request.addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
			request.addParam("mobileType", Build.MODEL);
			request.addParam("token", request.application.getToken());
			request.addParam("cat_id", data.catId);
			request.addParam("is_mount", data.isMount);
			request.addParam("pg_id", data.pgId);
			request.addParam("state", likeState);
			request.setListener(new ResetCallback(this));
			
			request.execute();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        return false;
    }
	
	@Override
	public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
	
	/**
	 * Rebuilds the layout for the new orientation: the old header is detached, onRetry makes a new
	 * grid, and a new header is placed in the grid or in a fresh landscape column with its own
	 * banner.
	 */
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		
		// Before the data has loaded there is no header yet; onLoadData places it for the new
		// orientation.
		if(headerView == null) {
			return;
		}
		
		//remove header view
        if(headerView.getParent() != null) {
            ((ViewGroup)(headerView.getParent())).removeView(headerView);
		}
			
		// The new grid must exist before a portrait header can be added to it.
		this.onRetry();
			
			//header banner
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			this.addHeader();
			gridView.addHeaderView(headerView);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout layout = new LinearLayout(this.getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
				this.getActivity().getResources().getDisplayMetrics().widthPixels/2,
				ViewGroup.LayoutParams.MATCH_PARENT
			));
				
			HodoADView banner = new HodoADView(this.getActivity());
			banner.setBannerPositionType(8);
			banner.setAutoRefresh(false);
			banner.setListener(new HeaderBannerListener(this));
				
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			//横向螢幕廣告調整
			banner.setBannerType(4, dm.widthPixels/2);
				
			banner.requestAD(((MainActivity)this.getActivity()).application.getHodoAppId());
				
			this.addHeader();
				
			layout.addView(headerView);
			layout.addView(banner);
				
			rootLayout.addView(layout,0);
		}
	}

    /**
     * Shows loading, sizes the grid, reads the favorite state synchronously, then starts the group
     * request; pageType must be set before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        this.showLoading();
        super.onCreateView(layoutinflater, viewgroup, bundle);

		
		//log what is the now_pg_id
		nowPgId = pageType.content.pgId;
		
		//set width
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
			gridView.setNumColumns(2);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels/2;
			gridView.setNumColumns(2);
		}
		
		//check if is favorite
		FavoriteData loveData = new FavoriteData();
		loveData.mode = this.pageType.content.mode;
		loveData.catId = this.pageType.content.catId;
		loveData.isMount = this.pageType.content.isMount;
		loveData.pgId = this.pageType.content.pgId;
		loveData.title = this.pageType.content.title;
		loveData.intro = this.pageType.content.intro;
		loveData.imageUrl = this.pageType.content.imageUrl;
				
		
		//check favorite state
		FavoriteStore favoriteStore = new FavoriteStore(getActivity());
		favoriteStore.open();
		// A non-null result means the program is already stored.
		FavoriteData existResult = favoriteStore.find(loveData);
		favoriteStore.close();
		
		if(existResult != null)
		{
			isFavorite = true;
		} else
		{
			isFavorite = false;
		}
		
        GroupRequest request = new GroupRequest(getActivity());
        request.setParams(pageType.content.catId,
				pageType.content.isMount,
				pageType.content.pgId);
        // DataCallback continues the chain with the episode request.
        request.setListener(new DataCallback(this));
        request.execute();

        return contentLayout;
    }
}
