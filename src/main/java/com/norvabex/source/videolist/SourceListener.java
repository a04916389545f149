/*
 * Callback that receives the id of a chosen source.
 */
package com.norvabex.source.videolist;

public interface SourceListener {

	public void onSourceSelected(String data);
	
}
