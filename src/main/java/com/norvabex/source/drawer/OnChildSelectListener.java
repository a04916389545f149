/*
 * Callback that receives the group-and-child id string of a tapped drawer child.
 */
package com.norvabex.source.drawer;

public interface OnChildSelectListener
{

	void onChildSelected(String data);
	
}
