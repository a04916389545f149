/*
 * Shows the episodes of one program source as a grid, headed by an item that names the current
 * source. onLoadData builds the grid from videos in reverse order, puts the header at position 0,
 * and creates a PlaybackController for the episodes. Tapping the header asks the activity's
 * SourceChooser to offer other sources. A chosen source comes back through onSourceSelected, which
 * starts a GroupEpisodeRequest and flags the change so that the next onLoadData takes the
 * request's episodes. videos and sourceConfig must be set before the view is created, because
 * onCreateView reads both without checks.
 */
package com.norvabex.source.videolist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.GroupEpisodeRequest;
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.pgContent.ChannelSettings;
import com.norvabex.source.pgContent.EpisodeGroup;
import com.norvabex.source.pgContent.PgLinks;
import com.norvabex.source.pgContent.SourceEntry;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;
import com.norvabex.source.video.PlaybackController;

import java.util.Collections;
import java.util.Vector;

@SuppressLint("ValidFragment")
public final class VideoListFragment extends BaseFragment implements SourceListener
{
	public Vector videos;
	public Vector items;
	private GridItem header;
	private GridItem recordData;
	private Vector sources;
	private Activity activity;
	private GroupEpisodeRequest loader;
	private SourceChooser sourceChooser;
	/**
	 * Id of the source being shown. It is matched against SourceEntry ids to fill the header, and
	 * against a newly chosen id to skip reloading the same source.
	 */
	private String selectedSource = "";
	private String sourceTitle = "";
	private String sourceUrl = "";
	/**
	 * Set when a new source request starts, so that onLoadData replaces selectedSource and videos
	 * with the request's results.
	 */
	private boolean sourceChanged = false;
	
	private PlaybackController player;
	public ChannelSettings sourceConfig;
	
	public VideoListFragment(Activity activity, Vector sources, String selectedSource)
	{
		this.activity = activity;
		this.sources = sources;
		this.selectedSource = selectedSource;
	}
	
	private void addHeaderItem()
	{
		// Removes the previous header before a new one is added.
		if(header != null && header.view != null)
			items.remove(header);
		
		header = new GridItem();
		header.itemType = 9;
		header.content.frameId = ResourceUtil.getDrawableId(getActivity(), "image_frame");
		// Takes the title and URL of the entry whose id equals selectedSource. With no match, the
		// previous values stay; both are empty at first.
		if(sources != null)
			for(int i = 0;i < sources.size();i++)
			{
				if(selectedSource.equals(((SourceEntry)sources.get(i)).getId()))
				{
					sourceTitle = ((SourceEntry)sources.get(i)).getTitle();
					sourceUrl = ((SourceEntry)sources.get(i)).getUrl();
				}
			}
		
		header.content.title = "影片來源:" + sourceTitle;
		header.content.imageUrl = sourceUrl;
		
		ImageView headerview = new ImageView(getActivity());
		header.view = headerview;
		
		// The header goes first, so grid position 0 is the header, which onItemClick treats as the
		// source picker.
		items.add(0, header);
	}
	
	@Override
	public final void onFailure()
	{
		hideLoading();
	}
	
	@Override
	public final void onSourceSelected(String data)
	{
		// Choosing the source already shown does nothing.
		if(data.equals(selectedSource))
			return;
		
		showLoading();
		sourceChanged = true;
    	
    	loader = new GroupEpisodeRequest(getActivity());
    	// Keeps the same category and program and changes only the group id to the chosen source.
    	loader.setParams(sourceConfig.catId,
    			sourceConfig.isMount,
    			sourceConfig.pgId,
    			data);
    	loader.setListener(this);
    	loader.execute();
	}
	
	@Override
	public final void onRefresh()
	{
		adapter = new GridAdapter(getActivity(), items);
    	adapter.setGridView(gridView);
    	// Uses the same column rule as the source grid: mode 1 gives 1 or 2 columns and mode 0
    	// gives 2 or 4, for portrait or landscape.
    	if(PlaySettings.getViewModeState(getActivity())==1)
		{
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				gridView.setNumColumns(1);
			}
			else
			{
				gridView.setNumColumns(2);
			}
		}
		else if(PlaySettings.getViewModeState(getActivity())==0)
		{
			if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				gridView.setNumColumns(2);
			}
			else
			{
				gridView.setNumColumns(4);
			}
		}
    	
    	gridView.setAdapter(adapter);
		if(selectedPosition >= 0){
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
    	adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void refreshAdapter() {
		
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
		// The request replaces the data only after a source change; on the first load, videos
		// comes from the caller.
		if(sourceChanged){
			sourceChanged = false;
			selectedSource = loader.groupId;
			videos = loader.episodes;
		}
		
		if(items != null)
			items.removeAllElements();
		items = new Vector();
		
		for(int i = 0;i < videos.size();i++)
		{
			EpisodeGroup temp = (EpisodeGroup)videos.elementAt(i);
			GridItem item = new GridItem();
			item.itemId = i;
			item.itemType = 6;
			item.content.title = temp.epName;
			item.content.id = temp.epId;
			item.content.groupId = temp.epId;
			// Uses each episode's first link, so every episode needs at least one link. The link's
			// caption picks the thumbnail URL pattern, and a caption other than "2" or "3" leaves
			// the image empty.
			String vId = ((PgLinks)temp.links.get(0)).cover;
			String vType = ((PgLinks)temp.links.get(0)).caption;
			if (vType.equals("2"))
			{
				item.content.imageUrl = "http://i.ytimg.com/vi/" + vId + "/0.jpg";
			}
			else if (vType.equals("3"))
			{
				item.content.imageUrl = "http://www.dailymotion.com/thumbnail/video/" + vId;
			}
			else
			{
				item.content.imageUrl = "";
			}
			items.add(item);
		}
		// The reverse comes before the header is added, so videos A, B and C become header, C, B,
		// A.
		Collections.reverse(items);
		addHeaderItem();
		
		adapter = new GridAdapter(getActivity(), items);
    	adapter.setGridView(gridView);
    	gridView.setAdapter(adapter);
    	if(selectedPosition >= 0){
    		gridView.setSelection(selectedPosition);
    		adapter.setSelectedPosition(selectedPosition);
    	}
		adapter.notifyDataSetChanged();
		
		// A new controller is built on every load, so it plays the current source's episodes with
		// selectedSource as its group.
		player = new PlaybackController(getActivity(),
				sourceConfig.pgId,
				sourceConfig.pgName,
				sourceConfig.imgUrl,
				"", 
				sourceConfig.catId,
				sourceConfig.isMount,
				pageType.content.mode,
				selectedSource,
				sourceConfig.pgIntro);
		player.setGroups(videos);
		
		hideLoading();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sourceChooser = (SourceChooser) activity;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		showLoading();
		super.onCreateView(inflater, container, savedInstanceState);
		
        RecordStore rs = new RecordStore(getActivity());
        rs.open();
        // Reads the stored record for this program before the first load.
        recordData = rs.queryRecord("", sourceConfig.pgId, sourceConfig.catId, sourceConfig.isMount, "1");
		rs.close();
		
		// Builds the grid straight from videos without sending any request.
		onLoadData();
		return contentLayout;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		selectedPosition = position;
		if(selectedPosition >= 0){
			gridView.setSelection(selectedPosition);
			adapter.setSelectedPosition(selectedPosition);
		}
		adapter.notifyDataSetChanged();
		
		// Position 0 is the header, so it opens the source choice instead of playing.
		if(position == 0)
		{
			sourceChooser.onChooseSource(this, sources);
		}
		else
		{
			// The player gets the clicked view's id as the episode index, not the grid position.
			int nIndex = view.getId();
			
			player.setPosition(nIndex);
			player.loadProgress();
		}
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) 
	{
		return false;
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		AAGApplication app = (AAGApplication)getActivity().getApplicationContext();
		// When the user is logged in, two fragments are popped.
		if(app.loggedIn)
		{
			((MainActivity)getActivity()).popFragment();
			((MainActivity)getActivity()).popFragment();
		}
		else{
			if(app.openedAfterLogin)
			{
				app.openedAfterLogin = false;
				// Selects the last grid item. With a header and 3 episodes, videos.size() is 3,
				// the last index, which after the reverse holds the first episode and so matches
				// player position 0.
				selectedPosition = videos.size();
				gridView.setSelection(selectedPosition);
				adapter.setSelectedPosition(selectedPosition);
				adapter.notifyDataSetChanged();
				player.setPosition(0);
				player.loadProgress();
			}
		}
	}
}
