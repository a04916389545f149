package com.norvabex.source.pgContent;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.api.GroupEpisodeRequest;
import com.norvabex.source.api.GroupRequest;

final class DataCallback implements AsyncRequestListener
{
	final PgFragment fragment;
	
	/**
	 * First step of the load chain. It stores the program info and groups, then requests the
	 * episodes for channel.groupId with the fragment as listener. Any userLikeState other than "0"
	 * counts as liked, and a null one throws.
	 */
	public final void onSuccess(AsyncHttpRequest httprequest)
	{
		GroupRequest request = (GroupRequest)httprequest;
			
		//record info
		fragment.channel = request.pgInfo;
		fragment.groupList = request.groups;
		if(fragment.channel.userLikeState.equals("0")) {
			fragment.isLiked = false;
		} else {
			fragment.isLiked = true;
		}
            
		fragment.episodeRequest = new GroupEpisodeRequest(fragment.getActivity());
		fragment.episodeRequest.setParams(
			fragment.pageType.content.catId,
			fragment.pageType.content.isMount,
			fragment.pageType.content.pgId,
			fragment.channel.groupId);
		fragment.episodeRequest.setListener(fragment);
		fragment.episodeRequest.execute();
	}
        
	public final void onFailure()
	{
		fragment.hideLoading(); 
	}
        
	DataCallback(PgFragment fragment)
	{
		this.fragment = fragment;
	}
}
