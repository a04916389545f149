/*
 * Holds the looked-up views of one drawer row, or of one of its child rows, so that recycled rows
 * need no new lookups.
 */
package com.norvabex.source.drawer;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
	LinearLayout childContainer;
    LinearLayout container;
	ImageView arrow;
    ImageView icon;
    TextView title;
    
    final DrawerAdapter adapter;

	private ViewHolder(DrawerAdapter drawerAdapter) 
	{
		adapter = drawerAdapter;
	}
	
	/**
	 * The byte argument is ignored, and this constructor only delegates to the private one.
	 */
	ViewHolder(DrawerAdapter drawerAdapter, byte byte0) 
	{
		this(drawerAdapter);
	}
}
