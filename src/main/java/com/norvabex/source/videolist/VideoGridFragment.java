/*
 * Shows a list of sources as a grid so that one can be picked. onCreateView turns each SourceEntry
 * into a GridItem that carries its title, id and URL, and then binds a fresh GridAdapter. A tap
 * marks the selection, reports the item's id to the parent fragment through SourceListener, and
 * pops the back stack. The parent passed to the constructor must implement SourceListener, because
 * onCreate casts it.
 */
package com.norvabex.source.videolist;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.pgContent.SourceEntry;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;

import java.util.Vector;

@SuppressLint("ValidFragment")
public final class VideoGridFragment extends BaseFragment 
{
	private Vector sourceItems;
	private Vector items;
	private BaseFragment parent;
	private SourceListener listener;
    
    public VideoGridFragment(BaseFragment parent, Vector sourceItems)
    {
    	this.parent = parent;
    	this.sourceItems = sourceItems;
    }
	
	@Override
	public final void onFailure()
	{
		hideLoading();
	}
	
	@Override
	public final void onSuccess(AsyncHttpRequest req)
	{
		super.onSuccess(req);
	}
	
	@Override
	public final void onRefresh()
	{
		adapter = new GridAdapter(getActivity(), items);
    	adapter.setGridView(gridView);
    	// The column count depends on the stored view mode and the orientation. Mode 1 gives 1
    	// column in portrait and 2 in landscape, and mode 0 gives 2 and 4. Any other mode keeps
    	// the current count.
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
	}
	
	@Override
	public final void refreshAdapter() {
		
	}

	@Override
	public final void onLoadData()
	{
		hideLoading();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Because of this cast, a parent that does not implement SourceListener fails when the
		// fragment is created.
		listener = (SourceListener)parent;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		showLoading();
		super.onCreateView(inflater, container, savedInstanceState);
		
		if(items != null)
			items.removeAllElements();
		// The items are rebuilt from sourceItems each time the view is created, and each item's id
		// is the source's index.
		items = new Vector();
		
		for(int i = 0;i < sourceItems.size();i++)
		{
			SourceEntry temp = (SourceEntry)sourceItems.elementAt(i);
			GridItem item = new GridItem();
			item.itemId = i;
			item.itemType = 9;
			item.content.frameId = ResourceUtil.getDrawableId(getActivity(), "image_frame");
			item.content.title = temp.getTitle();
			item.content.id = temp.getId();
			item.content.imageUrl = temp.getUrl();
			items.add(item);
		}
		
		adapter = new GridAdapter(getActivity(), items);
    	adapter.setGridView(gridView);
    	gridView.setAdapter(adapter);
    	// Restores an earlier selection. A negative selectedPosition leaves the grid with nothing
    	// selected.
    	if(selectedPosition >= 0){
    		gridView.setSelection(selectedPosition);
    		adapter.setSelectedPosition(selectedPosition);
    	}
		adapter.notifyDataSetChanged();
		
		hideLoading();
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
		// Items match sourceItems one to one, so position indexes the chosen source's id directly.
		listener.onSourceSelected(((GridItem)items.get(position)).content.id);
		// Leaves by popping the back stack right after reporting.
		getFragmentManager().popBackStack();
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) 
	{
		return false;
	}
}
